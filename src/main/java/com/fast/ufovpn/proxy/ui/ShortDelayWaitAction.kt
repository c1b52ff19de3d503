/*
 * Suspends for two seconds; StopAndReportTask runs it before stopping the service.
 */
package com.fast.ufovpn.proxy.ui

import kotlinx.coroutines.delay

class ShortDelayWaitAction {

    suspend fun run() {
        delay(2000)
    }

}
