/*
 * Runs the launch screen: a progress bar is driven by one ValueAnimator while startup network
 * calls and ad loads run in coroutines, and when the animation ends the app moves on to
 * MainActivity, first showing an interstitial if one has been posted. On a cold start (no
 * MainActivity alive) it fetches IP info, ad config, announcement, server list and version, and
 * sets install-age and country user properties; on a hot start it only reloads the ad slots. The
 * animator's update listener stretches its range once and seeks near the end when an ad is
 * present. The public interstitialAd and jumpToMainActivity LiveData let other code end the splash
 * early, and onPause/onResume pause the animator and re-arm its one-shot flags.
 */
package com.fast.ufovpn.proxy.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.LinearInterpolator
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.app.AppFrontBackHelper
import com.fast.ufovpn.proxy.base.BaseActivity
import com.fast.ufovpn.proxy.bean.Announcement
import com.fast.ufovpn.proxy.bean.Bite
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.bean.CountryItem
import com.fast.ufovpn.proxy.bean.Gask
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.bean.ServerCountry
import com.fast.ufovpn.proxy.bean.Version
import com.fast.ufovpn.proxy.databinding.ActivitySplashBinding
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.google.ad.ConnectAdUtils
import com.fast.ufovpn.proxy.google.ad.LoadingAdUtils
import com.fast.ufovpn.proxy.google.ad.MainAdUtils
import com.fast.ufovpn.proxy.google.ad.ResultAdUtils
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.google.bean.GoogleAd
import com.fast.ufovpn.proxy.net.DecryptUtils
import com.fast.ufovpn.proxy.net.GetIpInfo
import com.fast.ufovpn.proxy.net.UpLoadSession
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.fast.ufovpn.proxy.utils.FormatTraffic
import com.fast.ufovpn.proxy.utils.ServerListsUtils
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse
import timber.log.Timber
import java.util.Locale

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    /**
     * One-shot flag for the range switch in updateProgress. onResume clears it, so the switch can
     * run again after a pause.
     */
    var isResetTimeByOneSecond: Boolean = false
    /**
     * One-shot flag so updateProgress seeks to the end only once per resume when an ad is present.
     * onResume also clears it.
     */
    var isResetTime: Boolean = false

    /**
     * Starts as 0..5250. startAnimation gives it a 1000 ms duration, and updateProgress later
     * widens it to 5250..15000 over 14000 ms. The bar's max is 15000.
     */
    var animator = ValueAnimator.ofInt(0, 5250)
    var isPaused: Boolean = false

    //    创建时间
    var createTime: Long = System.currentTimeMillis()

    /**
     * Posting a value here triggers handleInterstitialAd. A value whose ad is an InterstitialAd or
     * MaxInterstitialAd is what showInterstitialOrRun shows when the animation ends.
     */
    var interstitialAd = MutableLiveData<Ad>()
    /**
     * Any posted value other than 0 (null included) makes handleJumpToMain leave the splash.
     */
    var jumpToMainActivity = MutableLiveData<Int>()


    companion object {
        // Assigned in onCreate. Reading it before any SplashActivity is created throws
        // UninitializedPropertyAccessException.
        lateinit var instance: SplashActivity
    }


    private fun handleJumpToMain(signal: Int?) {
        // Only 0 is ignored. A null signal fails this test and goes on to the jump.
        if (signal == 0) return
        //            后台| 跳转的界面
        if (!isPaused || !isFinishing) {
//        跳转页面
            // Without its listeners the cancel does not also run onAnimationEnd's jump or ad.
            animator.removeAllListeners()
            animator.cancel()
            // When MainActivity already exists (hot start), nothing is launched; the code falls
            // through to finish() and returns to it.
            if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) == null) {
                jumpToActivity(MainActivity::class.java, true)
                return
            }
        }
        finish()
    }

    /**
     * 有插屏广告时，直接结束动画
     */
    private fun handleInterstitialAd(ad: Ad?) {
        // If an ad screen is already in front, or the splash is paused, the animation is left to
        // run its normal course.
        if (AppFrontBackHelper.instance.currentActivity() is AdActivity) return
        if (isPaused) return
        seekToEnd()
    }

    private fun updateProgress(
        max: Int, animator: ValueAnimator
    ) {
        // The percentage is measured against max (15000), not against the animator's current end
        // value. For example, a value of 7500 shows 50%.
        val percent = ((animator.animatedValue as Int).toFloat() / max).toDouble() * 100
        mBinding.progress.progress = animator.animatedValue as Int
        mBinding.progressTextView.text = "UFO is starting… " + FormatTraffic.formatProgress(percent) + "%"
        val animatedValue: Int = animator.animatedValue as Int
        // Past 3100 the range is retargeted to 5250..15000 over 14000 ms. The first 1000 ms
        // segment therefore never reaches its own end, and the bar keeps crawling toward 15000
        // instead.
        if (animatedValue >= 3100) {
            if (!isResetTimeByOneSecond) {
                this.animator.setIntValues(5250, 15000)
                this.animator.setDuration(14000L)
                isResetTimeByOneSecond = true
            }
        }
        // Reads play time from the listener's animator. An ad that is ready after 1500 ms and
        // before 14500 ms makes the splash skip to its final 500 ms once per resume.
        if (animator.currentPlayTime > 1500) {
            if (interstitialAd.value != null) {
                if (animator.currentPlayTime < 14500) {
                    if (!isResetTime) {
                        isResetTime = true
                        seekToEnd()
                    }
                }

            }
        }
    }

    /**
     * 结束动画，跳转到首页
     */
    fun seekToEnd() {
        // Leaves 500 ms of play, so onAnimationEnd still runs through the normal path. With the
        // 14000 ms duration this lands at 13500 ms; with the initial 1000 ms it lands at 500 ms.
        animator.currentPlayTime = animator.duration - 500
    }

    /**
     * 获取版本号
     */
    fun launchVersionCheck() {
        // The version check runs only on a cold start. It runs in its own coroutine, alongside the
        // sequence started in getDataFromNet.
        if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) == null) {
            MainScope().launch {
                try {
                    val url = "/furrow/"
                    val response =
                        RxHttp.get(url).toResponse<NetResult>().await()
                    val json = DecryptUtils.decryptBy200(response)
                    // An empty decrypted body leaves Constants.version unchanged. A request or
                    // parse failure is logged as ufoConsole_failed.
                    if (json.isNullOrEmpty()) {
                        return@launch
                    }
                    val version = Gson().fromJson(json, Version::class.java)
                    Constants.version = version
                } catch (e: java.lang.Exception) {
                    val bundle = Bundle().apply { putString("ufosource", "/furrow/") }
                    FireBaseUtils.logEvent("ufoConsole_failed",bundle)
                    e.printStackTrace()
                }
            }
        }
    }

    suspend  fun loadConnectAd(){
        // A load already in flight is not doubled. On failure the loading flag and retry counter
        // are cleared, so a later call can start again.
        if (ConnectAdUtils.LoadState.isLoading) {/*正在加载，返回 */return}
        try {
            ConnectAdUtils.getConnectAd(this, ConnectAdUtils.LoadState.connectTimes)
        } catch (e: Exception) {
            e.printStackTrace()
            ConnectAdUtils.LoadState.isLoading = false
            ConnectAdUtils.LoadState.connectTimes = 0
        }

    }

    /***
     * 计算日期差值，返回天数
     */
    fun daysSinceInstall(installTime: Long): Int {
        val diff = System.currentTimeMillis() - installTime
        // Integer division truncates partial days, so 36 hours since install gives 1.
        return (diff / (1000 * 60 * 60 * 24)).toInt()
    }


    suspend fun loadHomeAd() {
        if (MainAdUtils.LoadState.isLoading) {/*正在加载，返回 */return}
        try {
            // Same pattern as loadConnectAd. The shared flag and counter live in
            // MainAdUtils.LoadState and are reset if the call throws.
            MainAdUtils.getHomeAd(this, MainAdUtils.LoadState.homeTimes)
        } catch (e: Exception) {
            MainAdUtils.LoadState.isLoading = false
            MainAdUtils.LoadState.homeTimes = 0
        }
    }


    suspend  fun loadLoadingAd() {
        if (LoadingAdUtils.LoadState.isLoading) {
            /*正在加载，返回 */return
        }
        try {
            // Unlike the other ad loaders, this one always restarts its counter at 0 instead of
            // passing on the stored value.
            LoadingAdUtils.LoadState.loadingAdTimes = 0
            LoadingAdUtils.getLoadingAd(this, LoadingAdUtils.LoadState.loadingAdTimes)
        } catch (e: Exception) {
            LoadingAdUtils.LoadState.isLoading = false
            LoadingAdUtils.LoadState.loadingAdTimes = 0
        }
    }

    /**
     * 打点
     */
    override fun finish() {
        super.finish()
        val bundle = Bundle().apply {
            // Elapsed time since onCreate is rounded up to whole seconds. For example, 2300 ms is
            // reported as "3".
            putString("ufo_s", Math.ceil((System.currentTimeMillis() - createTime) / 1000.0).toInt().toString())
        }
        FireBaseUtils.logEvent("time_ufo_launch", bundle)
    }

    suspend  fun fetchServerList() {
        try {
            val url = "/facility/"
            val response = RxHttp.get(url).toResponse<NetResult>().await()
            val json = DecryptUtils.decryptBy200(response)
            // Cleared as soon as a response arrives. An empty decrypted body therefore leaves
            // countryJson empty, while a failed request leaves the old value untouched.
            ServerListsUtils.countryJson = ""
            if (json.isNullOrEmpty()) {
                return
            }
            val serverCountry = Gson().fromJson(json, ServerCountry::class.java)
            val countryList = mutableListOf<CountryItem>()
            serverCountry.gask.forEach { child: Gask ->
                val cityList = arrayListOf<City>()
                child.bites.forEach { city: Bite ->
                    val cityChild = City(city.bitesi, "", city.bites)
                    // Each spotsn array needs at least two entries. Index 1 fills the name fields
                    // and index 0 the short name; a shorter array throws and is reported as
                    // ufoConsole_failed.
                    cityChild.parentName = child.spotsn[1]
                    cityChild.shortName = child.spotsn[0]
                    cityList.add(cityChild) // 将城市添加到 cityList 中
                }
                val country = CountryItem(
                    child.spotsn[1], child.spotsn[0], cityList
                )
                countryList.add(country)
            }
            ServerListsUtils.countryJson = Gson().toJson(countryList)
            Timber.e("countryList==\n" + ServerListsUtils.countryJson)
        } catch (e: java.lang.Exception) {
            val bundle = Bundle().apply { putString("ufosource", "/facility/") }
            FireBaseUtils.logEvent("ufoConsole_failed",bundle)
            e.printStackTrace()
        }
    }


    /**
     * 获取公告
     */
    suspend fun getAnnouncement() {
        // Skipped on a hot start. Any failure, including a null body that Gson cannot map, is only
        // logged.
        if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) != null) return
        try {
            val url = "frustrate/"
            val response = RxHttp.get(url).toResponse<NetResult>().await()
            val json = DecryptUtils.decryptBy200(response)
            val announcement = Gson().fromJson(json, Announcement::class.java)
            Constants.announcement = announcement
        } catch (e: java.lang.Exception) {
            val bundle = Bundle().apply { putString("ufosource", "frustrate/") }
            FireBaseUtils.logEvent("ufoConsole_failed",bundle)
            e.printStackTrace()
        }
    }

    /**
     * 获取接口信息
     */
    fun getDataFromNet() {
//        热启动
        if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) != null) {
            MainActivity.needPrintHomeEvent = false
            MainScope().launch {
                loadLoadingAd()
                loadConnectAd()
                getResultAd()
                loadHomeAd()
            }
            return
        }
        // The device country is stored on first run and reused afterwards, so later locale changes
        // do not alter user_code.
        var s = MMKV.defaultMMKV().decodeString("userLocalCountry", "")
        if (s.isNullOrEmpty()) {
            s = Locale.getDefault().country
            MMKV.defaultMMKV().encode("userLocalCountry", s)
        }
//        更新用户安装时间 埋点
        reportInstallAge()
        FireBaseUtils.setUserProperty("user_code", s)
        FireBaseUtils.setUserProperty("board_ip", "ufo")
        FireBaseUtils.setUserProperty("board_country", "ufo")
         // Suspend calls in this block run in order. The ad config from getGoogleAd is therefore
         // set before any ad loader starts, and the server list is fetched after the announcement.
         MainScope().launch {
             GetIpInfo.getIp()
             //获取广告信息
             getGoogleAd()
             loadLoadingAd()
             getAnnouncement()
             fetchServerList()
             loadConnectAd()
             getResultAd()
             loadHomeAd()
        }
        launchVersionCheck()

    }

    /**
     * 获取服务器的广告
     */
    suspend  fun getGoogleAd() {
        try {
            val url = "follow/"
            val response = RxHttp.get(url).toResponse<NetResult>().await()
            val json = DecryptUtils.decryptBy200(response)
            // Only the first element of the array is used and cached under googleAdStr. An empty
            // or null array, or any exception, falls back to the locally stored config.
            val parseArray = JSON.parseArray(json)
            if (parseArray != null && parseArray.size > 0) {
                GoogleAdUtils.setGoogleAd(Gson().fromJson(parseArray[0].toString(), GoogleAd::class.java))
                MMKV.defaultMMKV().encode("googleAdStr", parseArray[0].toString())
            } else {
                GoogleAdUtils.convertGoogleAdFromLocalJson()
            }
            // Logged as success even when the fallback to the local config was taken for an empty
            // array.
            val bundle = Bundle().apply {  putString("ufosource", "follow/") }
            FireBaseUtils.logEvent("ufoConsole_success",bundle)
        } catch (e: java.lang.Exception) {
            GoogleAdUtils.convertGoogleAdFromLocalJson()
            val bundle = Bundle().apply {  putString("ufosource", "follow/") }
            FireBaseUtils.logEvent("ufoConsole_failed",bundle)
            e.printStackTrace()
        }
    }

    /** 加载结果页广告 */
    suspend  fun getResultAd() {
        if (ResultAdUtils.LoadState.isLoading) {/*正在加载，返回 */return}
        try {
            ResultAdUtils.getResultAd(this, ResultAdUtils.LoadState.resultTimes)
        } catch (e: Exception) {
            ResultAdUtils.LoadState.isLoading = false
            ResultAdUtils.LoadState.resultTimes = 0
        }
    }

    /**
     *  更新用户安装时间 埋点
     */
    fun reportInstallAge() {
        val installTime = MMKV.defaultMMKV().decodeLong("install_time", 0)
        // A missing value (0) marks the first launch. The current time is stored as the install
        // time and the property is set to bucket "1.0".
        if (installTime == 0L) {
            MMKV.defaultMMKV().encode("install_time", System.currentTimeMillis())
            FireBaseUtils.setUserProperty("ufo_day", "1.0")
            return
        }
        val days = daysSinceInstall(installTime)
//                0-6
        if (days in 0..6) {
            FireBaseUtils.setUserProperty("ufo_day", "1." + days + "(" + days + ")")
        }

//                7-28
        if (days in 7..28) {
            // Day 28 is in the outer range but matches none of these inner ranges. It is labelled
            // only by the 28..60 branch below.
            if (days in 7..13) FireBaseUtils.setUserProperty("ufo_day", "7.1(7~13)")
            if (days in 14..20) FireBaseUtils.setUserProperty("ufo_day", "7.2(14~20)")
            if (days in 21..27) FireBaseUtils.setUserProperty("ufo_day", "7.3(21~27)")
        }
//                28-60
        if (days >= 28) {
            if (days <= 60) {
                FireBaseUtils.setUserProperty("ufo_day", "30.1(28~60)")
                return
            }
            // Beyond day 60, buckets are 30-day blocks ending on a multiple of 30. Day 75 gives
            // max 2, so "30.2(61~90)". Day 90 would give 3, but it is decremented to 2, which
            // keeps it in the same "30.2(61~90)" block.
            var max = days / 30
            if (days % 30 == 0) {
                max -= 1
            }
            val end = (max + 1) * 30
            val start = max * 30 + 1
            FireBaseUtils.setUserProperty("ufo_day", "30." + max + "(" + start + "~" + end + ")")
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        ImmersionBar.with(this)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    fun showInterstitialOrRun(closeAction: () -> Unit) {
        // For a shown ad, closeAction is not run here. Only an unrecognised ad type, or no ad at
        // all, runs it directly.
        interstitialAd.value?.ad?.let {
            when (it) {
                is InterstitialAd -> it.show()
                is MaxInterstitialAd -> it.showAd()
                else -> closeAction()
            }


        } ?: closeAction()
    }
    fun startAnimation(

    ) {
        // Listeners are added on each call that passes this guard. onResume calls this only while
        // the animator has not started, so they are attached once.
        if (animator.isRunning) return
        mBinding.progress.max = 15000
        animator.setDuration(1000)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { animation ->
            updateProgress(15000, animation)
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Runs when the animation plays to its end, including after seekToEnd.
            // handleJumpToMain removes the listeners before cancelling, so its cancel does not
            // reach this code.
            override fun onAnimationEnd(animation: Animator) {
//                后台| 跳转的界面
                if (!isPaused || !isFinishing) {
//                跳转页面
                    val closeAction = {
                        if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) == null) {
                            jumpToActivity(MainActivity::class.java, true)
                        }
                    }

                    // When an ad is posted, the early return skips the finish() below. The splash
                    // stays open while the ad shows.
                    if (interstitialAd.value != null) {
                        showInterstitialOrRun { closeAction() }
                        return
                    }
                    closeAction()
                }
                finish()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    override fun onBackPressed() {
        // On a hot start, back presses are swallowed, so the splash cannot be dismissed until the
        // jump.
        if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) != null) {
            return
        }
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        createTime = System.currentTimeMillis()
        FireBaseUtils.logEvent("ufo_launch")
        // Network work is started before the observers are attached. A value posted to either
        // LiveData before this point is still delivered once the observers become active.
        getDataFromNet()
        if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) == null) {
            FireBaseUtils.logEvent("ufo_cold")
            UpLoadSession.upLoadSession()
        } else {
            FireBaseUtils.logEvent("ufo_hot")
        }

        jumpToMainActivity.observe(this) { handleJumpToMain(it) }
        interstitialAd.observe(this) { handleInterstitialAd(it) }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Freezes play time so the time-based ad seek and the range switch do not advance while
        // the app is in the background.
        animator.pause()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Re-arms both one-shot flags. A resumed splash can therefore switch range and seek for a
        // newly arrived ad again.
        isResetTimeByOneSecond = false
        isResetTime = false
        // On the first resume this starts the animation. Afterwards it only resumes a paused
        // animator, so the listeners are never registered twice.
        if (!animator.isStarted) {
            startAnimation()
        } else {
//                界面暂停了：继续动画
            if (animator.isPaused) {
                animator.resume()
            }
        }
    }


    }
