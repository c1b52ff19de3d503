/*
 * Loads a connect-slot interstitial ad by trying the configured connect ads in priority order, one
 * at a time, until one loads or the list runs out. getConnectAd starts an attempt at index times.
 * Each attempt ends through a load callback (onAdLoadSuccess or onAdLoadFail) or through a per-ad
 * timeout job that moves on to the next index. LoadState carries the shared index and flags
 * between these paths. Results are published to MainActivity.connectAd, with null meaning no ad,
 * and loaded ads are kept in AdPools until onAdOpen removes them once shown.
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object ConnectAdUtils {
    object LoadState {
        /**
         * Set true when an attempt starts; cleared on success or when the chain ends without an
         * ad.
         */
        var isLoading = false
        /**
         * Index into the priority-sorted list of the attempt in progress, shared by the failure
         * and timeout paths and reset to 0 whenever the chain finishes.
         */
        var connectTimes = 0
        /**
         * Watchdog started by the first attempt of a chain; onAdLoadSuccess cancels it.
         */
        var delayFifteenScope: Job? = null
    }

    private fun getConnectList(): List<Ad> {
        val list = arrayListOf<Ad>()
        // A lower priority value is tried first; each ad is tagged as connect so AdPools files it
        // under that type.
        val sortedAdList = GoogleAdUtils.getGoogleAd().connect.ads.sortedBy { it.priority }
        sortedAdList.forEach {
            it.type = GoogleAdType.connect
            list.add(it)
        }
        return list
    }

    private fun loadAdmobAd(context: Context, ad: Ad, delayJob: Job?) {
        var clickCount = 0
        val adRequest = AdRequest.Builder().build()
        val interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = ad.id
        interstitialAd.loadAd(adRequest)
        // Every callback works on this one Ad object, and the delayJob passed in is the timeout of
        // this attempt, which the load callbacks cancel or check.
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                ad.ad = interstitialAd
                onAdLoadSuccess(ad, delayJob)
            }

            override fun onAdFailedToLoad(adError: LoadAdError?) {
                // Code to be executed when an ad request fails.
                onAdLoadFail(context, ad, delayJob)
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
                super.onAdOpened()
                Timber.e(
                    "connect  广告展示了 " +
                            "广告id=${ad.id}  优先级=${ad.priority}"
                )
                onAdOpen(ad)
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked()
                // clickCount belongs to this one loaded ad, so the flag and its timestamp are
                // written on its second click, and again on any later click.
                if (++clickCount >= 2) {
                    Timber.e("connect 点击了两次 48小时内不再展示广告")
                    MMKV.defaultMMKV().putBoolean("doubleClickStr", true)
                    MMKV.defaultMMKV().putLong("doubleClickTime", System.currentTimeMillis())
                }
                // Running click total across all connect ads, persisted in MMKV.
                val count = MMKV.defaultMMKV().getInt("connectAdClickTimes", 0).let {
                    it + 1
                }
                MMKV.defaultMMKV().putInt("connectAdClickTimes", count)
                MainActivity.onAdClick = true
            }

            override fun onAdLeftApplication() {
                MainActivity.onAdLeftApplication = true
                super.onAdLeftApplication()
                Timber.e("connect  onAdLeftApplication")
            }

            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                super.onAdClosed()
                Timber.e("connect  onAdClosed")
                // The result screen is only signalled while the app is in the foreground.
                if (!UFOApplication.isInBack) {
                    MainActivity.showResultActivity.value = 1
                }
            }
        }
    }

    private fun loadMaxAd(context: Context, ad: Ad, delayJob: Job?) {
        var clickCount = 0
        // The MAX interstitial is built only from an Activity; any other Context is handled as a
        // failed load, so the chain skips to the next ad.
        if (context is Activity) {
            val maxInterstitialAd = MaxInterstitialAd(ad.id, context)
            maxInterstitialAd.setListener(object : MaxAdListener {
                override fun onAdLoaded(maxAd: MaxAd?) {
                    ad.ad = maxInterstitialAd
                    onAdLoadSuccess(ad, delayJob)
                }

                override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                    onAdLoadFail(context, ad, delayJob)
                }

                override fun onAdDisplayed(p0: MaxAd?) {
                    Timber.e(
                        "connect  广告展示了 " +
                                "广告id=${ad.id}  优先级=${ad.priority}"
                    )
                    onAdOpen(ad)
                }

                override fun onAdHidden(p0: MaxAd?) {
                    Timber.e("connect  onAdClosed")
                    if (!UFOApplication.isInBack) {
                        MainActivity.showResultActivity.value = 1
                    }
                }

                override fun onAdClicked(p0: MaxAd?) {
                    if (++clickCount >= 2) {
                        Timber.e("connect 点击了两次 48小时内不再展示广告")
                        MMKV.defaultMMKV().putBoolean("doubleClickStr", true)
                        MMKV.defaultMMKV().putLong("doubleClickTime", System.currentTimeMillis())
                    }
                    val count = MMKV.defaultMMKV().getInt("connectAdClickTimes", 0).let {
                        it + 1
                    }
                    MMKV.defaultMMKV().putInt("connectAdClickTimes", count)
                }

                override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {
                }

            })
            maxInterstitialAd.loadAd()
        } else {
            onAdLoadFail(context, ad, delayJob)
        }

    }

    /**
     * times is the list index to try; callers start at 0, and retries pass LoadState.connectTimes.
     */
    suspend fun getConnectAd(context: Context, times: Int, isDebug: Boolean = false) {
        val list = getConnectList()
        // An empty list returns early only when isDebug is true.
        if (isDebug) {
            Timber.e(Gson().toJson(list))
            // 广告为空 不显示广告
            if (list.isEmpty()) {
                return
            }
        }
        // When ads are not allowed, the chain ends at once with a null ad and reset state.
        if (AdLimitUtils.isAllowShowAd() && AdLimitUtils.isNeedShowConnectAd()) {
            // With three ads, indexes 0, 1 and 2 are tried; at times 3 the chain stops and
            // publishes null. An empty list with isDebug false also ends here, because 0 >= 0.
            if (times >= list.size) {
                Timber.e("connect  加载次数超过list的最大值 不再继续加载")
                LoadState.connectTimes = 0
                MainActivity.getConnectAdIsComplete = true
                MainActivity.connectAd.value = null
                LoadState.isLoading = false
                return
            }

            // A pooled connect ad that already holds a loaded object is published instead of
            // loading. A pooled entry whose ad is null falls through to a fresh load.
            AdPools.getMaxPriorityAd(GoogleAdType.connect)?.let {
                if (it.ad != null) {
                    LoadState.connectTimes = 0
                    MainActivity.getConnectAdIsComplete = true
                    MainActivity.connectAd.value = it

                    Timber.e(
                        "connect 存在缓存的广告 " +
                                "广告id=${it.id}  优先级=${it.priority}"
                    )
                    return
                }
            }

            // 首次加载时 15s内没有获取到广告则置空
            if (times == 0) {
                // Started only on the first attempt, so it spans the whole chain. After 15000 ms
                // it publishes null if the pool still has no connect ad, but it does not stop
                // later attempts.
                LoadState.delayFifteenScope = MainScope().launch {
                    withContext(Dispatchers.IO) {
                        delay(15000)
                    }
                    if (isActive) {
                        if (AdPools.getMaxPriorityAd(GoogleAdType.connect) == null) {
                            Timber.e("connect 广告15s超时 没有获取到广告")
                            MainActivity.connectAd.value = null
                        }
                    }
                }
            }
            LoadState.isLoading = true

            // Per-attempt timeout, given in seconds: a timeout of 8 waits 8000 ms. If neither
            // callback cancelled it and the pool has no connect ad, it advances the index and
            // starts the next attempt itself.
            val delayScope = MainScope().launch {
                withContext(Dispatchers.IO) {
                    delay(list[times].timeout * 1000L)
                }
                if (isActive) {
                    if (AdPools.getMaxPriorityAd(GoogleAdType.connect) == null) {
                        Timber.e("connect 广告超时  " + "广告id=${list[times].id}  优先级=${list[times].priority}")
                        LoadState.connectTimes += 1
                        // Passes the shared LoadState.connectTimes, so the timeout and failure
                        // paths advance the same counter.
                        getConnectAd(context, LoadState.connectTimes)
                    }
                }
            }

            val ad = list[times]
            Timber.e("connect 开始加载  " + "广告id=${ad.id}  优先级=${ad.priority}")
            // An unknown platform counts as a failure and moves on to the next ad.
            when (ad.platform) {
                "admob" -> loadAdmobAd(context, ad, delayScope)
                "max" -> loadMaxAd(context, ad, delayScope)
                else -> onAdLoadFail(context, ad, delayScope)
            }
        } else {
            MainActivity.getConnectAdIsComplete = true
            LoadState.connectTimes = 0
            MainActivity.connectAd.value = null
            LoadState.isLoading = false
        }
    }


    fun onAdLoadFail(context: Context, ad: Ad, delayScope: Job?) {
        // Once this attempt's timeout job has finished, its outcome was already handled. A late
        // failure callback is then ignored, so the index is not advanced twice.
        if (delayScope?.isCompleted == true) {
            return
        }
        delayScope?.cancel()
        Timber.e("connect 广告加载失败  " + "广告id=${ad.id}  优先级=${ad.priority}")
        // Next index, e.g. a failure at index 1 makes the next attempt use index 2.
        LoadState.connectTimes += 1
        MainScope().launch {
            getConnectAd(context, LoadState.connectTimes)
        }
    }


    /**
     * Ends the chain with this ad. It stops both the watchdogs and this attempt's timeout, so no
     * further attempt or null result follows.
     */
    fun onAdLoadSuccess(ad: Ad, delayScope: Job?) {
        LoadState.isLoading = false
        MainActivity.getConnectAdIsComplete = true
        LoadState.connectTimes = 0
        LoadState.delayFifteenScope?.cancel()
        MainActivity.connectAd.value = ad
        MainActivity.delayFifteenJob?.cancel()
        // Load time is stored on the ad before it enters the pool.
        ad.createTimer = System.currentTimeMillis()

        AdPools.putLoadedAd(ad)
        delayScope?.cancel()
    }


    /**
     * Counts a display in MMKV and drops the ad from the pool, so a later getConnectAd loads
     * afresh instead of reusing an ad already shown.
     */
    fun onAdOpen(ad: Ad) {
        val showTimes = MMKV.defaultMMKV().getInt("connectAdShowTimes", 0)
        MMKV.defaultMMKV().putInt("connectAdShowTimes", showTimes + 1)
        AdPools.removeAd(ad)
    }
}
