/*
 * Loads one home-screen ad by walking a priority-sorted list of configured ads, one index at a
 * time, and publishes the result to MainActivity.nativeAd. getHomeAd checks the show limits and
 * the AdPools cache first; on a cache miss it starts a timeout coroutine and hands the current
 * entry to the AdMob or MAX loader. The loaders report back through onAdLoaded, which pools and
 * publishes the ad and cancels the timeout, or through onAdFailedToLoad, which advances
 * LoadState.homeTimes and calls getHomeAd again. Impressions remove the shown ad from the pool and
 * count shows in MMKV.
 */
package com.fast.ufovpn.proxy.google.ad

import android.app.Activity
import android.content.Context

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.ui.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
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

object MainAdUtils {

    /**
     * Shared walk state: isLoading stays true while a network load is pending, and homeTimes is
     * the next list index to try; both go back to false/0 whenever the walk ends (cache hit, list
     * exhausted or limits reached).
     */
    object LoadState {
        var isLoading = false;
        var homeTimes = 0;
    }

    /**
     * Sorted ascending, so index 0 holds the smallest priority value; map hands back the same Ad
     * objects with type set to home in place.
     */
    fun getHomeAdLists(): List<Ad> {
        return GoogleAdUtils.getGoogleAd().home.ads.sortedBy {
            it.priority
        }.map {
            it.type = GoogleAdType.home
            it
        }
    }

    /**
     * times picks the list entry to try: with three ads, times 2 loads the third and times 3 takes
     * the "exceeded" branch, which resets the state.
     */
    suspend fun getHomeAd(context: Context, times: Int, isDebug: Boolean = false) {
        val list = getHomeAdLists();
        if (isDebug) {
            Timber.e(Gson().toJson(list))
            // This early return only applies in debug mode; otherwise an empty list still ends the
            // walk, because times 0 < size 0 fails.
            if (list.isEmpty()) { //首次拉取集合为空时直接返回
                return;
            }
        }
        if (AdLimitUtils.isAllowShowAd() && AdLimitUtils.isNeedShowHomeListAd()) { //是否达到了广告展示上限
            if (times < list.size) {
                //先看一下缓存中是否有广告资源
                //如果没有，则会去重新拉取一次广告并存到广告池
                val cacheAd = AdPools.getMaxPriorityAd(GoogleAdType.home);
                if (cacheAd == null) { //没有缓存
                    LoadState.isLoading = true;
                    // Waits timeout seconds (a timeout of 5 gives 5000 ms); if onAdLoaded or
                    // onAdFailedToLoad cancels this job first, delay throws a cancellation and the
                    // index is not advanced here.
                    val timeoutJob = MainScope().launch {
                        withContext(Dispatchers.IO) {
                            delay(list[times].timeout * 1000L) //广告加载超时时间
                        }
                        if (this.isActive) { //协程仍然存活（正在加载广告中）
                            val maxPriorityAd = AdPools.getMaxPriorityAd(GoogleAdType.home);
                            if (maxPriorityAd == null) { //当前最高优先级的广告如果还不存在缓存池中，则广告拉取加载超时，开始拿下一个
                                Timber.e("home 广告超时  广告id=${list[times].id}  优先级=${list[times].priority}")
                                // homeTimes is the shared index into the sorted list. Both the
                                // timeout path and the failure path increment it before calling
                                // again.
                                LoadState.homeTimes++
                                getHomeAd(context,  LoadState.homeTimes)
                            }
                        }
                    }
                    val ad = list[times] //当前最新要加载的广告
                    Timber.e("home 开始加载  广告id=${ad.id}  优先级=${ad.priority}")
                    // An unknown platform is treated as an immediate load failure, so the walk
                    // moves on to the next entry.
                    when (ad.platform) {
                        "admob" -> {
                            loadAdmobAd(context, ad, timeoutJob)
                        }
                        "max" -> {
                            loadMaxAd(context, ad, timeoutJob)
                        }
                        else -> {
                            onAdFailedToLoad(context, ad, timeoutJob)
                        }
                    }
                } else { //有缓存 就用最高权重的广告资源
                    LoadState.homeTimes = 0;
                    LoadState.isLoading = false;
                    MainActivity.nativeAd.value = cacheAd;
                    Timber.e("home 存在缓存的广告 广告id=${cacheAd.id}  优先级=${cacheAd.priority}")
                }
            } else {
                Timber.e("home 请求次数已超过集合数据 不再请求")
                LoadState.homeTimes = 0;
                LoadState.isLoading = false;
            }
        } else {
            LoadState.isLoading = false;
            LoadState.homeTimes = 0;
        }
    }

    fun loadAdmobAd(context: Context, ad: Ad, delayJob: Job) {
        // The loaded native ad is stored on the Ad before onAdLoaded, so the pooled and published
        // object carries it.
        val builder = AdLoader.Builder(context, ad.id).forUnifiedNativeAd { nativeAd ->
            ad.ad = nativeAd
            onAdLoaded(ad, delayJob)
        }
        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError?) {
                super.onAdFailedToLoad(adError)
                onAdFailedToLoad(context, ad, delayJob)
            }

            override fun onAdClicked() {
                //记录首页广告点击次数
                super.onAdClicked()
                // Click count is a read-increment-write on the default MMKV instance.
                val homeAdClickTimes = MMKV.defaultMMKV().getInt("homeAdClickTimes", 0) + 1
                MMKV.defaultMMKV().putInt("homeAdClickTimes", homeAdClickTimes)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Timber.e("home  广告展示了 广告id=${ad.id}  优先级=${ad.priority}")
                onAdImpression(ad);
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun loadMaxAd(context: Context, ad: Ad, delayJob: Job) {
        // MaxAdView is built with an Activity; any other context counts as a failure so the list
        // advances.
        if (context is Activity) {
            val maxAdView = MaxAdView(ad.id, MaxAdFormat.MREC, context)
            maxAdView.setListener(object : MaxAdViewAdListener {
                override fun onAdExpanded(p0: MaxAd?) {
                }

                override fun onAdCollapsed(p0: MaxAd?) {
                }

                override fun onAdLoaded(p0: MaxAd?) {
                    // For MAX the view itself is stored as the ad object.
                    ad.ad = maxAdView
                    onAdLoaded(ad, delayJob)
                }

                override fun onAdDisplayed(maxAd: MaxAd?) {
                    if (maxAd != null) {
                        Timber.e("networkName-->${maxAd.networkName}")
                        Timber.e("creativeId-->${maxAd.creativeId}")
                        Timber.e("adUnitId-->${maxAd.adUnitId}")
                        Timber.e("format-->${maxAd.format}")
                        Timber.e("placement-->${maxAd.placement}")
                    }
                    Timber.e("home  广告展示了 广告id=${ad.id}  优先级=${ad.priority}")
                    onAdImpression(ad);
                }

                override fun onAdHidden(p0: MaxAd?) {
                }

                override fun onAdClicked(p0: MaxAd?) {
                    val homeAdClickTimes = MMKV.defaultMMKV().getInt("homeAdClickTimes", 0) + 1
                    MMKV.defaultMMKV().putInt("homeAdClickTimes", homeAdClickTimes)
                }

                override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                    // Failure is handed on before logging, which only reads the error details.
                    onAdFailedToLoad(context, ad, delayJob)
                    Timber.e("home ${error?.waterfall?.networkResponses}")
                    Timber.e("home  ${adUnitId}  ${error?.message?: "sada"}")
                }

                override fun onAdDisplayFailed(p0: MaxAd?, error: MaxError?) {
                }

            })
            maxAdView.loadAd()
        } else {
            onAdFailedToLoad(context, ad, delayJob)
        }
    }

    /**
     * createTimer is stamped before pooling; cancelling the timeout keeps it from advancing the
     * index after a success.
     */
    fun onAdLoaded(ad: Ad, delayScope: Job?) {
        LoadState.isLoading = false
        AdPools.putLoadedAd(ad.apply {
            createTimer = System.currentTimeMillis()
        })
        MainActivity.nativeAd.value = ad
        delayScope?.cancel()
    }

    fun onAdFailedToLoad(context: Context, ad: Ad, delayScope: Job?) {
        // A completed timeout has already advanced homeTimes and retried, so a late failure from
        // the same loader must not advance it twice.
        if (delayScope?.isCompleted == true) { //已经判断结果了 不再走下面逻辑
            return
        }
        delayScope?.cancel()
        Timber.e("home 广告加载失败  广告id=${ad.id}  优先级=${ad.priority}")
        // The retry runs in a new main-scope coroutine because getHomeAd suspends and SDK
        // callbacks are plain functions.
        MainScope().launch {
            LoadState.homeTimes++
            getHomeAd(context,  LoadState.homeTimes)
        }
    }

    /**
     * Removing the shown ad keeps the cache branch of getHomeAd from serving it again; the show
     * counter is incremented even when ad is null.
     */
    fun onAdImpression(ad: Ad?) {
        if (ad != null) {
            AdPools.removeAd(ad)
        }
        val homeAdShowTimes = MMKV.defaultMMKV().getInt("homeAdShowTimes", 0) + 1
        MMKV.defaultMMKV().putInt("homeAdShowTimes", homeAdShowTimes)
    }
}
