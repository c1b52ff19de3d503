/*
 * A list type whose elements are each lists of strings.
 */
package com.fast.ufovpn.proxy.bean

class Announcement : ArrayList<AnnouncementSubList>()
