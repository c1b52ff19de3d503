/*
 * Maps a display country name to the resource id of a mipmap icon. getIconV2 matches the exact,
 * case-sensitive name against a fixed set to choose a resource name. "Smart Servers" and "Fastest
 * Server" share one icon, and every other name takes the fallback. getMipmapId then resolves that
 * name through the application instance's resources.
 */
package com.fast.ufovpn.proxy.utils

import com.fast.ufovpn.proxy.app.UFOApplication

object IconUtils {

    @JvmStatic
    fun getIconV2(countryName: String): Int {
        var icon: Int
        when (countryName) {
            "United States" -> {
                icon = getMipmapId("united_states")
            }
            "United Kingdom" -> {
                icon = getMipmapId("united_kingdom")
            }
            "Switzerland" -> {
                icon = getMipmapId("switzerland")
            }
            "Australia" -> {
                icon = getMipmapId("australia")
            }
            "Smart Servers" -> {
                icon = getMipmapId("fastest")
            }
            "Italy" -> {
                icon = getMipmapId("italy")
            }
            "Japan" -> {
                icon = getMipmapId("japan")
            }
            "Spain" -> {
                icon = getMipmapId("spain")
            }
            "Singapore" -> {
                icon = getMipmapId("singapore")
            }
            "Fastest Server" -> {
                icon = getMipmapId("fastest")
            }
            "Germany" -> {
                icon = getMipmapId("germany")
            }
            "France" -> {
                icon = getMipmapId("france")
            }
            else -> {
                icon = getMipmapId("defaulut_icon")
            }
        }
        return icon
    }

    fun getMipmapId(iconName: String): Int {
        // getIdentifier returns 0 when no mipmap of that name exists, so an absent resource gives
        // 0 rather than an exception.
        return UFOApplication.instance.resources.getIdentifier(
            iconName,
            "mipmap",
            UFOApplication.instance.packageName
        )
    }
}
