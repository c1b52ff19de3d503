/*
 * A list type holding VersionItem entries, adding nothing to ArrayList.
 */
package com.fast.ufovpn.proxy.bean

class Version : ArrayList<VersionItem>()
