/*
 * Loads an interstitial ad for the "main back" slot by trying a priority-sorted list of configured
 * ads one index at a time, and hands the first success to ChooseCityActivity.instance.backAd.
 * getMainBackAd checks the show limits and the AdPools cache, starts a timeout job for the
 * attempt, and picks the Google Mobile Ads or AppLovin MAX loader by the platform string. A
 * successful load resets LoadState and pools the ad, while a failure or timeout increments
 * LoadState.mainBackTimes and relaunches getMainBackAd with the next index. LoadState is mutable
 * state shared by all these coroutines and callbacks, and the retry chain stops when the index
 * runs past the list, a cached ad is found, or the limits forbid showing.
 */
package com.fast.ufovpn.proxy.google.ad

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object MainBackAdUtils {
    /**
     * Process-wide progress of the retry chain: whether a load is in flight, the index of the next
     * ad to try, and the current timeout job, kept here so any finishing path can cancel it.
     */
    object LoadState{
        var isLoading = false
        var mainBackTimes = 0
        var delayFifteenScope: Job? = null
    }
    /**
     * Sorted ascending, so index 0 holds the smallest priority value; each Ad object is stamped
     * with the mainBack type in place so pool lookups by that type match it.
     */
    private fun getSortedAds() = GoogleAdUtils.getGoogleAd().mainBack.ads.sortedBy {
        it.priority
    }.map {
        it.type = GoogleAdType.mainBack //类型赋值
        it
    }
    /**
     * times indexes the sorted list for this attempt. Example: with three ads, repeated failures
     * call this with 0, 1, 2, and the call with 3 resets the state and stops.
     */
    suspend fun getMainBackAd(context: Context, times: Int, isDebug: Boolean = false) {
            val sortAdData = getSortedAds()
            if (isDebug){
                Timber.e(Gson().toJson(sortAdData))
                sortAdData.mapIndexed { index, ad ->
                    index to ad
                }.toMap()
            }
            // If either limit check fails, the else branch clears the index, the loading flag, the
            // timeout job and the back ad.
            if (AdLimitUtils.isAllowShowAd() && AdLimitUtils.isNeedShowMainBackAd()) {
                // This also covers an empty list, since times 0 >= size 0 stops at once.
                if (times >= sortAdData.size) {
                    Timber.e("mainBack 请求次数已 超过集合数据 不再请求")
                    LoadState.mainBackTimes = 0 //请求次数清零
                    LoadState.isLoading = false
                    LoadState.delayFifteenScope?.cancel()
                    ChooseCityActivity.instance.backAd = null
                    return
                }
                if (isDebug){
                    MainScope().launch {
                        if (isActive){
                            cancel()
                        }
                    }
                }
                // A pooled ad takes precedence over a network request and ends the chain without
                // loading anything.
                val cachedAd = AdPools.getMaxPriorityAd(GoogleAdType.mainBack)
                //校验当前是否有广告存在
                if (cachedAd != null) {
                    Timber.e("mainBack 存在缓存的广告 广告id=${cachedAd.id}  优先级=${cachedAd.priority}")
                    ChooseCityActivity.instance.backAd = cachedAd
                    LoadState.mainBackTimes = 0 //请求次数清零
                    LoadState.isLoading = false
                    LoadState.delayFifteenScope?.cancel()
                    return
                }
                LoadState.isLoading = true
                // Timeout watchdog that waits the ad's timeout in seconds, for example 10 becomes
                // 10000 ms. Success and failure paths cancel it first; if it is still active after
                // the delay, it counts the attempt as failed and retries with the next index.
                val delayScope = MainScope().launch() {
                    withContext(Dispatchers.IO) {
                        delay(sortAdData[times].timeout * 1000L)
                    }
                    Timber.e("times==${times}  isActive==${this.isActive}")
                    if (this.isActive) {
                        Timber.e("mainBack 广告超时  广告id=${sortAdData[times].id}  优先级=${sortAdData[times].priority}")
                        LoadState.mainBackTimes += 1 //失败之后再请求
                        MainScope().launch {
                            getMainBackAd(context, LoadState.mainBackTimes)
                        }
                    }
                }
                // Stored before the loader starts so that onAdLoaded can reach and cancel it
                // through LoadState.
                LoadState.delayFifteenScope = delayScope
                val ad = sortAdData[times]
                Timber.e("mainBack 开始加载  广告id=${sortAdData[times].id}  优先级=${sortAdData[times].priority}")
                when (ad.platform) {
                    "admob" -> {
                        loadAdmobAd(context, ad, delayScope)
                    }
                    "max" -> {
                        loadMaxAd(context, ad, delayScope)
                    }
                    else -> {
                        // An unknown platform string counts as an immediate load failure and moves
                        // on to the next index.
                        handleAdLoadFail(context, ad, delayScope)
                    }
                }
            } else {
                LoadState.mainBackTimes = 0
                LoadState.isLoading = false
                LoadState.delayFifteenScope?.cancel()
                ChooseCityActivity.instance.backAd = null
            }

    }

    private fun loadAdmobAd(
        context: Context,
        ad: Ad,
        delayJob: Job,
    ) {
        // Local to this listener, so reaching 2 means two clicks on this one loaded ad.
        var clickTimes = 0 //记录一次生命周期内的点击次数
        val adRequest = AdRequest.Builder().build()
        val mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = ad.id
        mInterstitialAd.loadAd(adRequest)
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                ad.ad = mInterstitialAd
                onAdLoaded(ad)
            }

            override fun onAdFailedToLoad(adError: LoadAdError?) {
                try {
                    Timber.e(adError?.message)
                } catch (e: Exception) {
                }
                handleAdLoadFail(context, ad, delayJob)
            }

            override fun onAdOpened() {
                Timber.e("mainBack 广告展示了  广告id=${ad.id}  优先级=${ad.priority}")
                onAdOpen(ad)
            }

            override fun onAdClicked() {
                // Persistent click total kept in the default MMKV instance, so it survives
                // restarts, unlike clickTimes.
                val adClickTimes = MMKV.defaultMMKV().getInt("mainBackAdClickTimes", 0) + 1
                MMKV.defaultMMKV().putInt("mainBackAdClickTimes", adClickTimes)
                clickTimes += 1
                // On the second click of this ad, a flag and the current time are saved to MMKV.
                if (clickTimes >= 2) {
                    Timber.e("mainBack 点击了两次 48小时内不再展示广告")
                    MMKV.defaultMMKV().putBoolean("doubleClickStr", true)
                    MMKV.defaultMMKV().putLong("doubleClickTime", System.currentTimeMillis())
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // After the ad closes, jumpToMainActivity is set to 1 only while the app is not in
                // the background.
                if (!UFOApplication.isInBack) {
                    ChooseCityActivity.instance.jumpToMainActivity.value = 1
                }
            }
        }
    }


    private fun loadMaxAd(
        context: Context,
        ad: Ad,
        delayJob: Job,
    ) {
        var clickTimes = 0 //记录一次生命周期内的点击次数
        // A MAX interstitial is built from an Activity, so a context that is not an Activity
        // counts as a load failure.
        val activity = context as? Activity
        if (activity != null) {
            val mInterstitialAd = MaxInterstitialAd(ad.id, activity)
            mInterstitialAd.setListener(object : MaxAdListener {
                override fun onAdLoaded(p0: MaxAd?) {
                    ad.ad = mInterstitialAd
                    onAdLoaded(ad)
                }

                override fun onAdClicked(p0: MaxAd?) {
                    clickTimes += 1
                    if (clickTimes >= 2) {
                        Timber.e("mainBack 点击了两次 48小时内不再展示广告")
                        MMKV.defaultMMKV().putBoolean("doubleClickStr", true)
                        MMKV.defaultMMKV().putLong("doubleClickTime", System.currentTimeMillis())
                    }
                    val adClickTimes = MMKV.defaultMMKV().getInt("mainBackAdClickTimes", 0) + 1
                    MMKV.defaultMMKV().putInt("mainBackAdClickTimes", adClickTimes)
                    // Only the MAX path sets MainActivity.onAdClick; the Google path does not.
                    MainActivity.onAdClick = true
                }

                override fun onAdDisplayed(p0: MaxAd?) {
                    Timber.e("mainBack  广告展示了 广告id=${ad.id}  优先级=${ad.priority}")
                    onAdOpen(ad)
                }

                override fun onAdHidden(p0: MaxAd?) {
                    Timber.e("mainBack  onAdClosed")
                    if (!UFOApplication.isInBack) {
                        ChooseCityActivity.instance.jumpToMainActivity.value = 1
                    }
                }

                override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                    handleAdLoadFail(context, ad, delayJob)
                }

                override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {
                }
            })
            mInterstitialAd.loadAd()
        } else {
            handleAdLoadFail(context, ad, delayJob)
        }
    }

    /**
     * 广告开启
     */
    fun onAdOpen(ad: Ad) {
        // Counts each showing in MMKV and removes the ad from the pool, so an ad already shown is
        // not handed out again as cached.
        val showTimes = MMKV.defaultMMKV().getInt("mainBackAdShowTimes", 0) + 1
        MMKV.defaultMMKV().putInt("mainBackAdShowTimes", showTimes)
        AdPools.removeAd(ad)
    }

    private fun onAdLoaded(
        ad: Ad,
    ) {
        // Resetting the index to 0 and cancelling the watchdog keeps the timeout from starting a
        // retry after a success.
        LoadState.isLoading = false
        LoadState.mainBackTimes = 0 //请求次数清零
        LoadState.delayFifteenScope?.cancel()
        ad.createTimer = System.currentTimeMillis()
        AdPools.putLoadedAd(ad.apply { createTimer = System.currentTimeMillis() })
        ChooseCityActivity.instance.backAd = ad
    }


    /**
     * 广告加载失败
     * @param delayScope 当前正在进行的请求作废
     */
    private fun handleAdLoadFail(
        context: Context, ad: Ad, delayScope: Job?,
    ) {
        // A completed watchdog means the attempt was already settled, either by the timeout's own
        // retry or by a cancellation that has finished. The late failure is dropped so the index
        // does not advance twice.
        if (delayScope?.isCompleted == true) {
            return
        }
        delayScope?.cancel()
        Timber.e("mainBack 广告加载失败  广告id=${ad.id}  优先级=${ad.priority}")
        // The retry runs in a new MainScope coroutine because the SDK callbacks that reach here
        // are not suspend functions.
        LoadState.mainBackTimes += 1 //失败之后再请求
        MainScope().launch() {
            getMainBackAd(context, LoadState.mainBackTimes, false)
        }
    }


}
