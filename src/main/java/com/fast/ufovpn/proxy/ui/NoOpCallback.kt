package com.fast.ufovpn.proxy.ui

object NoOpCallback {

    /**
     * Used where a close callback is required but nothing should happen afterwards.
     */
    fun doNothing() {
        // Do nothing
    }

}
