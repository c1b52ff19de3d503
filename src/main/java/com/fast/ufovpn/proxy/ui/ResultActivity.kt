/*
 * Shows the report screen after a connect or disconnect and fills one ad slot from a shared
 * LiveData. Callers open it through start with a ConnectType. initData picks the layout variant,
 * restores the connected city from MMKV when the in-memory one is missing, and writes the time and
 * traffic figures. The initView observer and onResume both pass ads into showResultAd, which
 * places one only while the screen is resumed. finish resets the companion state so the next
 * instance starts clean.
 */
package com.fast.ufovpn.proxy.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.bumptech.glide.Glide
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.base.BaseActivity
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.databinding.ActivityResultBinding
import com.fast.ufovpn.proxy.databinding.LayoutAdmobNativeBinding
import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.fast.ufovpn.proxy.utils.FormatTraffic
import com.fast.ufovpn.proxy.utils.IconUtils
import com.fast.ufovpn.proxy.utils.NetWorkUtils
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.io.Serializable

class ResultActivity: BaseActivity<ActivityResultBinding>() {
    companion object{
        /**
         * Lives in the companion and is shared by every instance, so an ad posted before this
         * screen opens is already waiting when initView observes it.
         */
        var nativeAd : MutableLiveData<Ad> = MutableLiveData()

        /**
         * Set once a UnifiedNativeAd is placed, so later values are ignored until finish clears
         * it; the MaxAdView branch never sets it.
         */
        var nativeAdIsShowed = false

        fun start(context: Context, connectType : ConnectType){
            val intent = Intent(context, ResultActivity::class.java)
            // ConnectType is Serializable so it can travel as an extra; initData reads it back
            // under the same key.
            intent.putExtra("connect_type", connectType)
            context.startActivity(intent)
        }
    }

    enum class ConnectType : Serializable {
        Connect, Disconnect,
    }

    /**
     * Starts true, so an ad posted before the first onResume is held back rather than shown.
     */
    var isPaused = true


    fun openChooseCity(view: View?) {
        val intent = Intent(this, ChooseCityActivity::class.java)
        intent.putExtra("from","result")
        startActivity(intent)
        // Finishing here runs the finish override, so the shared ad and shown flag are reset
        // before the city list opens.
        finish()
    }

    fun onBackClick(view: View?) {
        finish()
    }

    private fun onNativeAdChanged(ad : Ad?){
        showResultAd(ad)
    }

    override fun finish() {
        super.finish()
        // Setting null notifies any observer still active, and showResultAd drops that value at
        // its first guard.
        nativeAd.value = null
        nativeAdIsShowed = false
    }

    /**
     * Each guard returns silently. An ad that arrives while this screen is paused waits in
     * nativeAd for onResume; one that arrives while finishing is dropped.
     */
    fun showResultAd(ad : Ad?){
        val adRow = ad?.ad
        if (adRow == null){
            return
        }
        if (nativeAdIsShowed){
            return
        }
        if (isFinishing){
            return
        }
        // isPaused is false only between onResume and onStop. Outside that window the ad waits for
        // onResume or a later change of nativeAd.
        if (isPaused){
            return
        }
        if (!AdLimitUtils.isAllowShowAd()){
            return
        }
        if (!AdLimitUtils.isNeedShowResultAd()){
            return
        }
        // Clears any earlier ad view, so the container holds at most one ad.
        mBinding.adContainer.removeAllViews()
        if (adRow is UnifiedNativeAd){
            nativeAdIsShowed = true
            mBinding.adContainer.visibility = View.VISIBLE
            // attachToRoot is true, so the inflated layout goes straight into adContainer.
            val adLayoutBinding = DataBindingUtil.inflate<LayoutAdmobNativeBinding>(
                layoutInflater,
                R.layout.layout_admob_native,
                mBinding.adContainer,
                true
            )
            adLayoutBinding.adView.visibility = View.VISIBLE
            // Each asset view is registered with the native ad view so the SDK can track
            // impressions and clicks on it.
            adLayoutBinding.adView.mediaView = adLayoutBinding.mediaView
            adRow.icon?.let {
                Glide.with(adLayoutBinding.adIcon.context).load(it.uri).into(adLayoutBinding.adIcon)
            }
            adLayoutBinding.adView.iconView = adLayoutBinding.adIcon

            adLayoutBinding.adView.headlineView = adLayoutBinding.adName
            adLayoutBinding.adView.callToActionView = adLayoutBinding.installText
            adLayoutBinding.installText.text = adRow.callToAction
            adLayoutBinding.adName.text = adRow.headline
            adLayoutBinding.adView.bodyView = adLayoutBinding.adDes
            adLayoutBinding.adDes.text = adRow.body

            // Assigned last, after the asset views are registered, so the SDK binds to the full
            // set.
            adLayoutBinding.adView.nativeAd = adRow
        }else if (adRow is MaxAdView){
                mBinding.adContainer.visibility = View.VISIBLE
                adRow.layoutParams = FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(this, 300),
                    AppLovinSdkUtils.dpToPx(this, 250)
                )
                // The banner may still belong to an earlier parent, and addView fails on a view
                // that has one; with no parent the cast fails and runCatching swallows it.
                runCatching {
                    (adRow.parent as ViewGroup).removeView(adRow)
                }
                mBinding.adContainer.addView(adRow)
                // Keeps the banner from refreshing to another creative while it is on this screen.
                adRow.stopAutoRefresh()
        }else{
            mBinding.adContainer.visibility = View.GONE
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_result
    }

    override fun initData() {

        // A missing extra falls back to Connect; any other value takes the disconnect layout.
        when(intent?.getSerializableExtra("connect_type") ?: ConnectType.Connect){
            ConnectType.Connect -> {
                mBinding.resultImageView.setImageResource(R.mipmap.succeed)
                mBinding.disConnectedResultLayout.visibility = View.GONE
                mBinding.moreServer.visibility = View.VISIBLE
                mBinding.title.text = "Connected Successfully"
                FireBaseUtils.logEvent("report_board")
            }
            else -> {
                mBinding.resultImageView.setImageResource(R.mipmap.disconnected)
                mBinding.disConnectedResultLayout.visibility = View.VISIBLE
                mBinding.moreServer.visibility = View.GONE
                mBinding.title.text = "UFO Report"
                FireBaseUtils.logEvent("report_disboard")
            }
        }

        // With nothing saved in MMKV the method returns here, before the time, traffic and click
        // listeners below are set.
        if (UFOApplication.connectedCity == null) {
            val connectedCountryStr = MMKV.defaultMMKV().decodeString("connectedCountryStr")
            if (connectedCountryStr.isNullOrEmpty()) {
                return
            } else {
                UFOApplication.connectedCity = Gson().fromJson(
                    connectedCountryStr,
                    City::class.java
                );
            }
        }
        val currentCity = UFOApplication.connectedCity
        if (currentCity != null) {
            mBinding.connectedServerIcon.setImageResource(IconUtils.getIconV2(currentCity.parentName))
            mBinding.connectedServerName.text = currentCity.parentName
            mBinding.connectedServerCity.text = currentCity.name
            mBinding.connectedServerIp.text = currentCity.ip
        }

        mBinding.connectedTime.text = NetWorkUtils.formatTime(MainActivity.connectTime)
        mBinding.rxTotal.text = "${FormatTraffic.getDecimal(FormatTraffic.b2Mb(Constants.rxTotal))} mb/s"
        mBinding.moreServer.setOnClickListener { v -> openChooseCity(v) }
        mBinding.back.setOnClickListener { v -> onBackClick(v) }
    }

    override fun initView() {
        initImmersionBar(true)
        mBinding.adContainer.visibility = View.GONE
        // LiveData delivers only once the screen is started, and onStart comes before onResume, so
        // a value delivered then meets isPaused still true and is shown by the onResume call
        // instead.
        nativeAd.observe(this){
            onNativeAdChanged(it)
        }
    }

    /**
     * An ad already delivered while this screen was paused is shown now.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        showResultAd(nativeAd.value)
        MainActivity.needPrintHomeEvent = true
    }

    override fun onStop() {
        super.onStop()
        isPaused = true
    }

}
