/*
 * Abstract base for activities whose layout is bound through data binding. onCreate inflates the
 * subclass's getLayoutRes layout into mBinding, plays the bottom slide-in transition when
 * isOverridePendingTransition is true, and then calls initView followed by initData. finish plays
 * the matching slide-out under the same flag. Subclasses supply the layout and override the hooks
 * and colours they need.
 */
package com.fast.ufovpn.proxy.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.fast.ufovpn.proxy.R
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity() {
    lateinit var mBinding: T

    /**
     * Applies the status bar colour from getStatusBarColor, a fixed navigation bar colour at 0.2
     * alpha, and optional system-window fitting.
     */
    open fun initImmersionBar(fitSystemWindows: Boolean = false) {
        ImmersionBar.with(this).apply {
            statusBarColor(getStatusBarColor())
            navigationBarColor(R.color.color_ECEEF3)
            fitsSystemWindows(fitSystemWindows)
            navigationBarAlpha(0.2f)
            init()
        }
    }

    open fun isOverridePendingTransition(): Boolean {
        return false
    }

    open fun getStatusBarColor(): Int {
        return R.color.color_100441
    }

    open fun jumpToActivity(cls: Class<*>?, isFinish: Boolean = false, isCreate: Boolean = false) {
        val intent = Intent(this, cls)
        startActivity(intent)
        if (isFinish) {
            finish()
        }
    }

    open fun jumpToActivityForResult(cls: Class<*>?, requestCode: Int) {
        val intent = Intent(this, cls)
        startActivityForResult(intent, requestCode)
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish so the exit animation replaces the default close
        // transition.
        if (isOverridePendingTransition()) {
            overridePendingTransition(0, R.anim.slide_botton_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mBinding is assigned here, so initView and initData can use it, but any access before
        // this line throws.
        mBinding = DataBindingUtil.setContentView(this, getLayoutRes())
        if (isOverridePendingTransition()) {
            overridePendingTransition(R.anim.slide_botton_in, R.anim.slide_botton_out)
        }
        initView()
        initData()
    }

    abstract fun getLayoutRes(): Int

    open fun initView() {
    }

    open fun initData() {
    }
}
