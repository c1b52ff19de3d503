// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here): profiles kept in
// memory, with ids given from 1.
package com.github.shadowsocks.database

object ProfileManager {
    private val profiles = ArrayList<Profile>()

    fun createProfile(profile: Profile = Profile()): Profile {
        profile.id = (profiles.maxOfOrNull { it.id } ?: 0) + 1
        profiles += profile
        return profile
    }

    fun getProfile(id: Long): Profile? = profiles.firstOrNull { it.id == id }

    fun getAllProfiles(): List<Profile>? = profiles.toList()
}
