/*
 * Loads one interstitial for the splash screen by trying a priority-sorted list of ad entries in
 * turn, each through AdMob or AppLovin MAX according to its platform. getLoadingAd starts the
 * entry at index `times`, arms a per-entry timeout job and, for the first entry only, a 15 s
 * overall guard. A load failure or timeout raises LoadState.loadingAdTimes and calls getLoadingAd
 * again on a new main-scope coroutine. A successful load resets the counter, cancels both guards
 * and publishes the ad through SplashActivity.instance.interstitialAd. LoadState is one
 * process-wide object, so any waterfalls running at once share one counter and one guard.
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
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.SplashActivity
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

object LoadingAdUtils {


    /**
     * Shared by getLoadingAd and every SDK callback below, which read and reset these fields
     * between attempts.
     */
    object LoadState {
        var isLoading: Boolean = false
        var loadingAdTimes: Int = 0 //当前请求的第几次请求广告 如:当前请求的id为3
        /**
         * Kept here so onAdLoaded or a blocked or exhausted waterfall can cancel the overall 15 s
         * guard.
         */
        var delayFifteenScope: Job? = null
    }

    /**
     * Builds a legacy AdMob interstitial for ad.id and sends its load result to the shared
     * onAdLoaded and onAdFailedToLoad handlers with this entry's timeout job.
     */
    private fun loadAdmobAd(context: Context, ad: Ad, delayJob: Job?) {
        val adRequest: AdRequest = AdRequest.Builder().build()
        val interstitial = InterstitialAd(context)
        interstitial.adUnitId = ad.id
        interstitial.loadAd(adRequest)
        // Counts clicks on this one ad object only; on the second click the doubleClickStr flag
        // and its timestamp are written to MMKV.
        var clickTime = 0
        interstitial.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError?) {
                onAdFailedToLoad(context, ad, delayJob, adError)
            }

            override fun onAdLoaded() {
                ad.ad = interstitial
                onAdLoaded(ad, delayJob)
            }


            override fun onAdOpened() {
                onAdOpened(ad)
            }

            override fun onAdClicked() {
                // Persisted total of clicks on loading ads, kept across launches in the default
                // MMKV store.
                var loadingAdClickTimes = MMKV.defaultMMKV().getInt("loadingAdClickTimes", 0)
                loadingAdClickTimes += 1
                MMKV.defaultMMKV().putInt("loadingAdClickTimes", loadingAdClickTimes)

                clickTime += 1
                if (clickTime >= 2) {
                    Timber.e("connect 点击了两次 48小时内不再展示广告")
                    MMKV.defaultMMKV().putBoolean("doubleClickStr", true)
                    MMKV.defaultMMKV().putLong("doubleClickTime", System.currentTimeMillis())
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()
                // Closing the ad tells the splash screen to move on by setting jumpToMainActivity
                // to 1.
                SplashActivity.instance.jumpToMainActivity.value = 1
            }
        }
    }

    /**
     * MAX interstitials need an Activity; with any other Context the entry fails at once and the
     * waterfall moves to the next one.
     */
    fun loadMaxAd(context: Context, ad: Ad, delayJob: Job?) {
        if (context is Activity) {
            val maxInterstitialAd = MaxInterstitialAd(ad.id, context)
            var clickTime = 0
            maxInterstitialAd.setListener(object : MaxAdListener {
                override fun onAdLoaded(p0: MaxAd?) {
                    ad.ad = maxInterstitialAd
                    onAdLoaded(ad, delayJob)
                }

                override fun onAdDisplayed(maxAd: MaxAd?) {
                    maxAd?.let {
                        Timber.e("networkName-->${it.networkName}")
                        Timber.e("creativeId-->${it.creativeId}")
                        Timber.e("adUnitId-->${it.adUnitId}")
                        Timber.e("format-->${it.format}")
                        Timber.e("placement-->${it.placement}")
                    }
                    Timber.e("loading  广告展示了 广告id=${ad.id}  优先级=${ad.priority}")
                    onAdOpened(ad)
                }

                override fun onAdHidden(p0: MaxAd?) {
                    Timber.e("loading  onAdClosed")
                    // The splash is told to move on only while the app is in the foreground.
                    if (!UFOApplication.isInBack) {
                        SplashActivity.instance.jumpToMainActivity.value = 1
                    }
                }

                override fun onAdClicked(p0: MaxAd?) {
                    clickTime += 1
                    if (clickTime >= 2) {
                        Timber.e("loading 点击了两次 48小时内不再展示广告")
                        MMKV.defaultMMKV().putBoolean("doubleClickStr", true)
                        MMKV.defaultMMKV().putLong(
                            "doubleClickTime",
                            System.currentTimeMillis()
                        )
                    }
                    var loadingAdClickTimes =
                        MMKV.defaultMMKV().getInt("loadingAdClickTimes", 0)
                    loadingAdClickTimes += 1
                    MMKV.defaultMMKV().putInt("loadingAdClickTimes", loadingAdClickTimes)
                    // Marks in MainActivity that a loading ad was clicked.
                    MainActivity.onAdClick = true
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    Timber.e("loading $adUnitId  ${error?.message ?: "sada"}")
                    // MAX gives no LoadAdError, so the shared handler is called without one.
                    onAdFailedToLoad(context, ad, delayJob)
                }

                override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {

                }
            })
            maxInterstitialAd.loadAd()
        } else {
            onAdFailedToLoad(context, ad, delayJob)
        }

    }


    /**
     * Ascending priority, so a smaller value is tried first: priorities 3, 1, 2 are tried in the
     * order 1, 2, 3.
     */
    private fun sortList(): List<Ad> {
        return GoogleAdUtils.getGoogleAd().loading.ads.sortedBy {
            it.priority
        }
    }


    /**
     *   获取开屏广告
     *   times 请求广告的次数
     *   当展示失败 则当前请求次数+1，继续重新加载，直到顺位，超过顺位则不再展示广告
     *
     * */
    suspend fun getLoadingAd(context: Context, times: Int, isDebug: Boolean = false) {
        val list = sortList()
        // Only with isDebug does an empty list return here, before any state is reset.
        if (isDebug) {
            Timber.e(Gson().toJson(list))
            if (list.isEmpty()) {
                return
            }
        }
        // When ad limits forbid a loading ad, the loading flag is cleared, the overall guard is
        // cancelled and null is published, so the splash does not wait.
        if (!AdLimitUtils.isAllowShowAd() || !AdLimitUtils.isNeedShowLoadingAd()) {
            LoadState.isLoading = false
            LoadState.delayFifteenScope?.cancel()
            SplashActivity.instance.interstitialAd.value = null
            return
        }

        // The list is used up: with 3 entries, times 3 has no entry left, so the waterfall stops
        // and publishes null.
        if (times >= list.size) {
            Timber.e("loading 请求次数已 超过集合数据 不再请求")
            LoadState.isLoading = false
            LoadState.delayFifteenScope?.cancel()
            SplashActivity.instance.interstitialAd.value = null
            return
        }

        LoadState.isLoading = true
        // The 15 s guard covers the whole waterfall, so it starts only with the first entry and is
        // shared through LoadState.
        if (times == 0) {
            LoadState.delayFifteenScope = MainScope().launch {
                withContext(Dispatchers.IO) {
                    delay(15000L)
                }
                // A guard cancelled by onAdLoaded does not reach this point, and the null check
                // below also leaves a published ad alone.
                if (isActive) {
                    if (SplashActivity.instance.interstitialAd.value == null) {
                        Timber.e("loading 广告15s超时 没有获取到广告")
                        SplashActivity.instance.interstitialAd.value = null
                        LoadState.isLoading = false
                    }
                }
            }
        }
        // Per-entry timeout in seconds; a timeout of 5 waits 5000 ms, then moves to the next entry
        // even if this SDK never answers.
        val delayJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                delay(list[times].timeout * 1000L)
            }
            if (isActive) {
                Timber.e("loading 广告超时  广告id=${list[times].id}  优先级=${list[times].priority}")
                LoadState.loadingAdTimes += 1
                MainScope().launch {
                    getLoadingAd(context, LoadState.loadingAdTimes)
                }
            }
        }
        val ad = list[times]
        Timber.e("loading 开始加载  广告id=${ad.id}  优先级=${ad.priority}")
        // An unknown platform string counts as a failed load, so the next entry is tried.
        when (ad.platform) {
            "admob" -> {
                loadAdmobAd(context, ad, delayJob)
            }
            "max" -> {
                loadMaxAd(context, ad, delayJob)
            }
            else -> {
                onAdFailedToLoad(context, ad, delayJob)
            }
        }
    }


    /**
     * Moves the waterfall on after a failed load: this entry's timeout is cancelled and the next
     * index is requested.
     */
    fun onAdFailedToLoad(
        context: Context,
        ad: Ad,
        delayScope: Job?,
        adError: LoadAdError? = null,
    ) {
        try {
            Timber.e(adError?.message)
        } catch (e: Exception) {

        }
        // A completed timeout job means the timeout has already moved the waterfall on, so a late
        // failure is ignored and does not skip a second entry.
        if (delayScope?.isCompleted == true) {
            return
        }
        delayScope?.cancel()
        Timber.e("loading 广告加载失败  广告id=${ad.id}  优先级=${ad.priority}")
        // The shared counter, not the caller's times, picks the next entry, so timeouts and
        // failures follow one sequence.
        LoadState.loadingAdTimes += 1
        MainScope().launch {
            getLoadingAd(context, LoadState.loadingAdTimes)
        }
    }

    fun onAdLoaded(ad: Ad, delayScope: Job?) {
        // The waterfall ends with this ad: its guards stop and the splash gets it.
        LoadState.isLoading = false
        LoadState.loadingAdTimes = 0
        LoadState.delayFifteenScope?.cancel()
        delayScope?.cancel()
        // Records when the ad was loaded.
        ad.createTimer = System.currentTimeMillis()
        SplashActivity.instance.interstitialAd.value = ad
    }

    /**
     * Counts each shown loading ad in MMKV and removes the ad from AdPools.
     */
    fun onAdOpened(ad: Ad) {
        Timber.e("loading 广告展示了  广告id=${ad.id}  优先级=${ad.priority}")
        var loadingAdShowTimes = MMKV.defaultMMKV().getInt("loadingAdShowTimes", 0)
        loadingAdShowTimes += 1
        MMKV.defaultMMKV().putInt("loadingAdShowTimes", loadingAdShowTimes)
        AdPools.removeAd(ad)
    }


}
