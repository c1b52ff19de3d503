// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here). A plain tunnel
// stand-in: profiles, the switched profile and the service states are real; no packet is carried.
package com.github.shadowsocks

import android.app.Application
import androidx.work.Configuration
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application
    lateinit var configureClass: KClass<out Any>
    var activeProfile: Profile? = null
        private set

    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        this.configureClass = configureClass
    }

    fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    fun updateNotificationChannels() {
    }

    fun switchProfile(id: Long): Profile? {
        activeProfile = ProfileManager.getProfile(id)
        return activeProfile
    }

    fun startService() = BaseService.start(activeProfile)

    fun stopService() = BaseService.stop()
}
