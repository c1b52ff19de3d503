/*
 * Loads the ad for the result screen by walking a priority-sorted list of configured ads one entry
 * at a time, through either an AdMob native ad or an AppLovin MAX MREC view. getResultAd first
 * checks the show limits and the pool for a cached result ad, then starts a timeout coroutine next
 * to the platform load. A successful load pools the ad, publishes it to ResultActivity.nativeAd
 * and cancels the timeout. A failure or timeout increments LoadState.resultTimes and retries with
 * the next entry. LoadState is shared by all these paths and is reset whenever the chain stops,
 * while show and click counts persist in MMKV.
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
import com.fast.ufovpn.proxy.ui.ResultActivity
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

object ResultAdUtils {

    /**
     * resultTimes is the index of the list entry being tried and isLoading marks a load in flight;
     * every stopping path in getResultAd sets them back to 0 and false.
     */
    object LoadState {
        var resultTimes = 0
        var isLoading = false
    }

    /**
     * Stamps the ad with its load time before pooling it. Cancelling the timeout job stops the
     * timeout path from also advancing to the next entry after this success.
     */
    private fun onAdLoaded(
        ad: Ad,
        delayScope: Job?
    ) {
        LoadState.isLoading = false
        AdPools.putLoadedAd(ad.apply { this.createTimer = System.currentTimeMillis() })
        ResultActivity.nativeAd.value = ad
        delayScope?.cancel()
    }

    fun onAdFailedToLoad(
        context: Context,
        ad: Ad,
        delayScope: Job?
    ) {
        // A finished timeout job means the timeout path has already moved to the next entry, so a
        // late failure is ignored rather than advancing the index a second time.
        if (delayScope?.isCompleted == true) {
            return
        }
        delayScope?.cancel()
        Timber.e("result 广告加载失败  广告id=${ad.id}  优先级=${ad.priority}")
        // The retry needs a coroutine because getResultAd is a suspend function, and it reads the
        // shared counter instead of taking an index from the caller.
        MainScope().launch {
            LoadState.resultTimes += 1
            getResultAd(context, LoadState.resultTimes)
        }
    }

    fun onAdClick() {
        MMKV.defaultMMKV().putInt("resultAdClickTimes", MMKV.defaultMMKV().getInt("resultAdClickTimes", 0) + 1)
    }

    /**
     * The MREC view is built only with an Activity; any other context is treated as a load
     * failure, so the next list entry gets its turn.
     */
    private fun loadMaxAd(context: Context, ad: Ad, delayJob: Job?) {
        if (context is Activity) {
            MaxAdView(ad.id, MaxAdFormat.MREC, context).apply {
                setListener(object : MaxAdViewAdListener {
                    // onAdExpanded and onAdDisplayed both remove the ad from the pool and add one
                    // to the stored show count.
                    override fun onAdExpanded(p0: MaxAd?) {
                        Timber.e("result  广告展示了 广告id=${ad.id}  优先级=${ad.priority}")
                        AdPools.removeAd(ad)
                        MMKV.defaultMMKV().putInt("resultAdShowTimes", MMKV.defaultMMKV().getInt("resultAdShowTimes", 0) + 1)
                    }

                    override fun onAdCollapsed(p0: MaxAd?) {
                    }

                    override fun onAdLoaded(p0: MaxAd?) {
                        // The loaded MaxAdView itself is kept as the ad payload that
                        // ResultActivity receives.
                        ad.ad = this@apply
                        onAdLoaded(ad, delayJob)
                    }

                    override fun onAdDisplayed(p0: MaxAd?) {
                        AdPools.removeAd(ad)
                        MMKV.defaultMMKV().putInt("resultAdShowTimes", MMKV.defaultMMKV().getInt("resultAdShowTimes", 0) + 1)
                    }

                    override fun onAdHidden(p0: MaxAd?) {
                    }

                    override fun onAdClicked(p0: MaxAd?) {
                        onAdClick()
                    }

                    override fun onAdLoadFailed(p0: String?, p1: MaxError?) {
                        ResultAdUtils.onAdFailedToLoad(context, ad, delayJob)
                    }

                    override fun onAdDisplayFailed(p0: MaxAd?, p1: MaxError?) {
                    }
                })
                loadAd()
            }
        } else {
            onAdFailedToLoad(context, ad, delayJob)
        }
    }


    private fun loadAdmobAd(context: Context, ad: Ad, delayJob: Job) {
        AdLoader.Builder(context, ad.id).forUnifiedNativeAd {
            ad.ad = it
            Timber.e("result 广告加载成功  广告id=${ad.id}  优先级=${ad.priority}")
            onAdLoaded(ad = ad, delayScope = delayJob)
        }.withAdListener(object : AdListener() {
            // An impression takes the ad out of the pool so it is not offered again from the
            // cache, and it is counted as a show.
            override fun onAdImpression() {
                Timber.e("result  广告展示了 广告id=${ad.id}  优先级=${ad.priority}")
                AdPools.removeAd(ad)
                MMKV.defaultMMKV().putInt("resultAdShowTimes", MMKV.defaultMMKV().getInt("resultAdShowTimes", 0) + 1)
                super.onAdImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                onAdClick()
            }

            override fun onAdFailedToLoad(adError: LoadAdError?) {
                super.onAdFailedToLoad(adError)
                ResultAdUtils.onAdFailedToLoad(context, ad, delayJob)
            }
        }).build().loadAd(AdRequest.Builder().build())
    }

    /**
     * times is the index into the sorted list. The default call uses 0, and retries pass
     * LoadState.resultTimes.
     */
    suspend fun getResultAd(context: Context, times: Int, isDebug: Boolean = false) {
        val adLists = getResultAdLists()
        // Debug mode logs the configured list and stops early when it is empty.
        if (isDebug) {
            Timber.e(Gson().toJson(adLists))
            if (adLists.isEmpty()) return
        }
        if (!AdLimitUtils.isAllowShowAd() || !AdLimitUtils.isNeedShowResultAd()) {
            LoadState.apply {
                isLoading = false
                resultTimes = 0
            }
            return
        }
        // For example, with three entries, indexes 0, 1 and 2 are tried in turn. When failures
        // push the index to 3, the state resets and nothing more is requested.
        if (times >= adLists.size) {
            Timber.e("result 请求次数已超过集合数据 不再请求")
            LoadState.apply {
                resultTimes = 0
                isLoading = false
            }
            return
        }
        // A pooled result ad is shown at once and the chain restarts from index 0 next time.
        val cachedAd = AdPools.getMaxPriorityAd(GoogleAdType.result)
        cachedAd?.let {
            LoadState.apply {
                resultTimes = 0
                isLoading = false
            }
            ResultActivity.nativeAd.value = it
            Timber.e("result 存在缓存的广告 广告id=${it.id}  优先级=${it.priority}")
            return
        }
        LoadState.isLoading = true
        // The entry's timeout is in seconds, so a value of 5 waits 5000 ms. Afterwards the
        // coroutine advances only if it was not cancelled and the pool still holds no result ad.
        val delayJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                delay(adLists[times].timeout * 1000L)
            }
            if (this.isActive && AdPools.getMaxPriorityAd(GoogleAdType.result) == null) {
                Timber.e("result 广告超时  广告id=${adLists[times].id}  优先级=${adLists[times].priority}")
                LoadState.resultTimes += 1
                getResultAd(context, LoadState.resultTimes)
            }
        }
        //如果下面这个广告广告加载超时或者加载失败了 自动取下一条广告
        val nextAd = adLists[times]
        Timber.e("result 开始加载  广告id=${nextAd.id}  优先级=${nextAd.priority}")
        // Only "admob" and "max" start a load. Any other platform value fails immediately and
        // moves on to the next entry.
        when (nextAd.platform) {
            "admob" -> {
                loadAdmobAd(context, nextAd, delayJob)
            }
            "max" -> {
                loadMaxAd(context, nextAd, delayJob)
            }
            else -> {
                onAdFailedToLoad(context, nextAd, delayJob)
            }
        }
    }

    /**
     * Sorts by ascending priority, so the lowest value is tried first. apply sets the type on the
     * config objects themselves, which lets AdPools find them under GoogleAdType.result.
     */
    fun getResultAdLists(): List<Ad> {
        return GoogleAdUtils.getGoogleAd().result.ads.sortedBy { it.priority }.map {
            it.apply { this.type = GoogleAdType.result }
        }
    }
}
