package com.fast.ufovpn.proxy.bean

/**
 * A country of the server list with its cities in country.
 */
class CountryItem(var name: String, var shortName: String, var country: ArrayList<City>) {
    var isChecked: Boolean = false
    var isExpanded: Boolean = false

    constructor(name: String, country: ArrayList<City>) : this(name, "", country)
}
