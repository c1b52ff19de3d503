// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here): asks for VPN
// permission when needed, then starts the service. The result is true when permission is refused.
package com.github.shadowsocks.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract
import com.github.shadowsocks.Core
import com.github.shadowsocks.preference.DataStore

class StartService : ActivityResultContract<Void?, Boolean>() {
    private var cachedIntent: Intent? = null

    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        if (DataStore.serviceMode == "vpn") VpnService.prepare(context)?.let {
            cachedIntent = it
            return null
        }
        Core.startService()
        return SynchronousResult(false)
    }

    override fun createIntent(context: Context, input: Void?): Intent = cachedIntent!!.also { cachedIntent = null }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) return true
        Core.startService()
        return false
    }
}
