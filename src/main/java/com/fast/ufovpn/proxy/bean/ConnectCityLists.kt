/*
 * A list type holding ConnectCityListsItem entries, adding nothing to ArrayList.
 */
package com.fast.ufovpn.proxy.bean

class ConnectCityLists : ArrayList<ConnectCityListsItem>()
