/*
 * Shows the server list as countries and their cities, and sends the chosen city back either as an
 * activity result or through MainActivity's LiveData. When no list is cached, it fetches and
 * decodes one from "/facility/" under a timeout while a spinning loading image shows. Leaving by
 * close or back can first show a main-back interstitial, which is requested on each resume. A
 * LiveData signal, observed from onCreate, either finishes this screen or opens MainActivity.
 */
package com.fast.ufovpn.proxy.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.adapter.ServerListAdapter
import com.fast.ufovpn.proxy.app.AppFrontBackHelper
import com.fast.ufovpn.proxy.base.BaseActivity
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.bean.CountryItem
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.bean.ServerCountry
import com.fast.ufovpn.proxy.databinding.ActivityChooseCityBinding
import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.ad.MainBackAdUtils
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.net.DecryptUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.fast.ufovpn.proxy.utils.ServerListsUtils
import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.InterstitialAd
import com.google.gson.Gson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse
import timber.log.Timber

class ChooseCityActivity : BaseActivity<ActivityChooseCityBinding>() {

    companion object {
        /**
         * Set in onCreate to the newest instance; reading it before any onCreate throws, as the
         * field is lateinit.
         */
        lateinit var instance: ChooseCityActivity
    }

    var serverListAdapter: ServerListAdapter? = null
    var backAd: Ad? = null
    var isPaused: Boolean = false

    /**
     * Fed from outside; each posted value goes to onJumpToMainChanged.
     */
    var jumpToMainActivity = MutableLiveData<Int>()
    /**
     * Timeout for the server list fetch in milliseconds, so 10800 allows about 10.8 seconds.
     */
    var duration: Int = 10800

    private fun onCloseClick(view: View) {
        FireBaseUtils.logEvent("main_back", Bundle().apply {
            putString("ufosource", "ship_list")
        })

        // Closes at once unless an ad is held, the activity is not already finishing, and both
        // ad-limit checks pass; unlike back, this also checks backAd and isFinishing.
        if (backAd == null || isFinishing || !AdLimitUtils.isAllowShowAd()
            || !AdLimitUtils.isNeedShowMainBackAd()
        ) {
            finish()
            return
        }
        showInterstitialThen { finish() }
    }

    private fun onJumpToMainChanged(signal: Int?) {
        // A value of 0 is ignored, but null is not, so a null value still leads to finish or a
        // jump.
        if (signal == 0) return
        if (isPaused && isFinishing) {
            finish()
        } else {
            // If MainActivity is already alive, finishing returns to it rather than starting
            // another one.
            if (AppFrontBackHelper.instance.getActivity(MainActivity::class.java) != null) {
                finish()
            } else {
                jumpToActivity(MainActivity::class.java, true)
            }
        }
    }

    fun loadServerList() {
        MainScope().launch {
            try {
                // On timeout, withTimeout throws a cancellation exception, which the catch below
                // handles like any failure by hiding the loading view.
                withTimeout(duration.toLong()) {
                    val resultStr = DecryptUtils.decryptBy200(
                        RxHttp.get("/facility/")
                            .toResponse<NetResult>()
                            .await()
                    )
                    // Cleared before the result is checked, so an empty reply leaves countryJson
                    // empty too.
                    ServerListsUtils.countryJson = ""
                    if (resultStr.isEmpty()) {
                        mBinding.loadingLayout.visibility = View.GONE
                        rotateAnimation.cancel()
                        return@withTimeout
                    }
                    val serverCountry = Gson().fromJson(resultStr, ServerCountry::class.java)
                    val serverLists = ArrayList<CountryItem>()
                    // Each entry becomes a CountryItem whose cities copy spotsn[1] and spotsn[0]
                    // as parent and short names; spotsn needs at least two items or indexing
                    // throws.
                    serverCountry.gask.map { gask ->
                        val cities = ArrayList<City>()

                        gask.bites.map {
                            cities.add(City(it.bitesi, "", it.bites).apply {
                                parentName = gask.spotsn[1]
                                shortName = gask.spotsn[0]
                            })
                        }
                        serverLists.add(CountryItem(gask.spotsn[1], gask.spotsn[0], cities))
                    }
                    // The "Fastest Server" row is always put first, with no cities.
                    serverLists.add(0, CountryItem("Fastest Server", arrayListOf()))
                    ServerListsUtils.countryJson = Gson().toJson(serverLists)
                    // The adapter is refilled from ServerListsUtils.serverLists, not from the
                    // local serverLists built here.
                    serverListAdapter?.setNewInstance(ServerListsUtils.serverLists)
                    mBinding.loadingLayout.visibility = View.GONE
                    rotateAnimation.cancel()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mBinding.loadingLayout.visibility = View.GONE
                rotateAnimation.cancel()
            }
        }
    }

    fun showInterstitialThen(
        closeListener: () -> Unit
    ) {
        // The callback runs here only when no ad is held or its type is neither interstitial kind;
        // for either known kind, only the ad's show call is made.
        when (val interstitialAd = backAd?.ad) {
            null -> closeListener.invoke()
            is InterstitialAd -> interstitialAd.show()
            is MaxInterstitialAd -> interstitialAd.showAd()
            else -> closeListener.invoke()
        }
    }

    /**
     * Turns one full circle around the view's own center, since both pivots are 0.5 relative to
     * self.
     */
    private val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )

    fun startLoadingAnimation() {
        rotateAnimation.duration = 1000
        rotateAnimation.interpolator = LinearInterpolator()
        // Repeats endlessly, once per 1000 ms, until loadServerList cancels it on success, empty
        // reply or failure.
        rotateAnimation.repeatCount = RotateAnimation.INFINITE
        rotateAnimation.fillAfter = false
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        mBinding.loadingImageView.startAnimation(rotateAnimation)
        rotateAnimation.start()
    }

    fun getMainBackAd() {
        // Skips the request while a load is marked in progress, so repeated resumes don't start
        // parallel loads.
        if (!MainBackAdUtils.LoadState.isLoading) {
            MainScope().launch {
                try {
                    MainBackAdUtils.getMainBackAd(
                        this@ChooseCityActivity,
                        MainBackAdUtils.LoadState.mainBackTimes
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Resetting the count and flag after a failure lets the next onResume try
                    // again.
                    MainBackAdUtils.LoadState.mainBackTimes = 0
                    MainBackAdUtils.LoadState.isLoading = false
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_choose_city
    }

    override fun initData() {
        val from = intent.getStringExtra("from")
        // A null cached list means nothing has been loaded yet, so the fetch starts and an empty
        // list is shown for now.
        var serverLists = ServerListsUtils.serverLists
        if (serverLists == null) {
            mBinding.loadingLayout.visibility = View.VISIBLE
            startLoadingAnimation()
            serverLists = ArrayList()
            loadServerList()
        } else {
            mBinding.loadingLayout.visibility = View.GONE
        }

        // Ensures "Fastest Server" is the first row; an empty list, as after a fresh fetch start,
        // always gets it.
        if (serverLists.size <= 0 || serverLists[0].name != "Fastest Server") {
            serverLists.add(0, CountryItem("Fastest Server", arrayListOf()))
        }
        setCheckState(serverLists)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        serverListAdapter = ServerListAdapter(serverLists,
            object : ServerListAdapter.OnItemChooseListener {
                override fun onItemChoose(profile: City?) {
                    Timber.e(Gson().toJson(profile))
                    // Fallback choice with id 1, sent when the adapter passes a null profile.
                    val city = City(1, "", "Fastest Server")
                    city.parentName = "Fastest Server"
                    // Coming from "result", the choice goes straight into MainActivity's LiveData
                    // and marks a reconnect; otherwise it is returned under the "data" extra with
                    // RESULT_OK.
                    if (from == "result") {
                        MainActivity.chooseCityFromResult.value = profile ?: city
                        MainActivity.isReconnect = true
                    } else {
                        val resultIntent = Intent()
                        resultIntent.putExtra("data", profile ?: city)
                        setResult(RESULT_OK, resultIntent)
                    }
                    FireBaseUtils.logEvent("ship_select", Bundle().apply {
                        // A null profile is logged as "ufo", otherwise the city's short name.
                        if (profile == null) {
                            putString("ufotype", "ufo")
                        } else {
                            putString("ufotype", profile.shortName)
                        }
                    })
                    finish()
                }
            })
        mBinding.recyclerView.adapter = serverListAdapter
    }

    override fun initView() {
        initImmersionBar(true)
        mBinding.apply {
            close.setOnClickListener { onCloseClick(close) }
        }
    }

    override fun onBackPressed() {
        FireBaseUtils.logEvent("main_back", Bundle().apply {
            putString("ufosource", "ship_list")
        })
        // Back leaves as close does: through the main-back ad when one may be shown, else at once
        if (AdLimitUtils.isAllowShowAd() && AdLimitUtils.isNeedShowMainBackAd()) {
            // If no ad of a known type is held, the callback runs back navigation at once.
            showInterstitialThen { super.onBackPressed() }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwritten by each new instance, so it points at the most recently created screen.
        instance = this
        FireBaseUtils.logEvent("ship_list")

        jumpToMainActivity.observe(this) {
            onJumpToMainChanged(it)
        }

    }

    override fun onPause() {
        super.onPause()
        // Read by onJumpToMainChanged to decide between finishing and opening MainActivity.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Each resume also requests a main-back ad, so one may be ready when the user leaves.
        MainActivity.needPrintHomeEvent = true
        getMainBackAd()
    }

    fun setCheckState(serverLists: ArrayList<CountryItem>) {
        // Marks nothing unless the VPN is connected; with the fastest server in use, only the
        // first row is checked.
        if (MainActivity.currentState == BaseService.State.Connected) {
            if (MainActivity.isFastServer()) {
                serverLists[0].isChecked = true
                return
            }
            // Only the first matching city is marked; a single-city country is marked itself
            for (countryItem in serverLists) {
                countryItem.country.filter {
                    // Cities match by name against MainActivity's current city; a null current
                    // city matches only cities whose name is null.
                    it.name == MainActivity.currentCity.value?.name
                }.map {
                    if (countryItem.country.size == 1) {
                        countryItem.isChecked = true
                    } else {
                        it.isChecked = true
                    }
                    // Returns from the whole method, not just the lambda, so the scan stops at the
                    // first match.
                    return
                }
            }
        }
    }

}
