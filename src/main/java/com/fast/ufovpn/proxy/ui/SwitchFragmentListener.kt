/*
 * Closes the result fragment by popping the top back-stack entry of the supplied FragmentManager.
 */
package com.fast.ufovpn.proxy.ui

import androidx.fragment.app.FragmentManager

import com.fast.ufovpn.proxy.base.ResultFragment

class SwitchFragmentListener(private val manager: FragmentManager) : ResultFragment.OnResultFragmentListener {
    override fun onClose() {
        manager.popBackStack()
    }
}
