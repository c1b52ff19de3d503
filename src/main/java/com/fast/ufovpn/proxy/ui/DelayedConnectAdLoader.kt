/*
 * Waits 15 seconds in the receiver scope and then, if that scope is still active, loads the
 * connect ad on the main dispatcher.
 */
package com.fast.ufovpn.proxy.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DelayedConnectAdLoader {

    suspend fun CoroutineScope.run() {
        delay(15000)
        if (isActive) {
            launch(Dispatchers.Main) {
                LoadConnectAd().run()
            }
        }
    }

}
