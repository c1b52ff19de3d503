/*
 * Suspends the caller for two seconds without blocking a thread.
 */
package com.fast.ufovpn.proxy.ui

import kotlinx.coroutines.delay

class ShortDelayAction {

    suspend fun run() {
        delay(2000)
    }

}
