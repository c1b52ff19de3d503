/*
 * A mutable list of strings that serves as an Announcement element.
 */
package com.fast.ufovpn.proxy.bean

class AnnouncementSubList : ArrayList<String>()
