/*
 * Decodes the country list held in countryJson into CountryItem objects on every read of
 * serverLists, then stamps each city's parentName with its country's name. Null JSON gives null,
 * and JSON that decodes to null or an empty list gives a fresh empty list.
 */
package com.fast.ufovpn.proxy.utils

import com.fast.ufovpn.proxy.bean.CountryItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ServerListsUtils {
    var countryJson: String? = null

    val serverLists: ArrayList<CountryItem>?
        get() {
            if (countryJson == null) return null
            val type = object : TypeToken<ArrayList<CountryItem>>() {}.type
            val countryItems = Gson().fromJson<ArrayList<CountryItem>>(
                countryJson,
                type
            )
            if (countryItems == null || countryItems.isEmpty()) {
                return ArrayList()
            }
            for (countryItem in countryItems) {
                for (city in countryItem.country) {
                    city.parentName = countryItem.name
                }
            }
            return countryItems
        }
}
