/*
 * Runs the main VPN screen. It binds to the Shadowsocks service through ShadowsocksConnection,
 * takes its state and traffic callbacks, and turns each BaseService.State into the animation,
 * status text, timer and bottom status view in changeState. A connect tap goes through the
 * VPN-permission contract. If granted, it starts a 15 s progress animator, waits 2 s, loads the
 * connect interstitial and launches the server job; the connectAd observer then ends the animation
 * and starts the service once the ad result and that job are both in. Flags shared with other
 * screens and ad helpers live in the companion object.
 */
package com.fast.ufovpn.proxy.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData

import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdkUtils
import com.bumptech.glide.Glide
import com.fast.ufovpn.proxy.R
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.base.BaseActivity
import com.fast.ufovpn.proxy.base.ResultFragment
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.databinding.ActivityMainBinding
import com.fast.ufovpn.proxy.databinding.LayoutAdmobNativeBinding
import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.ad.ConnectAdUtils
import com.fast.ufovpn.proxy.google.ad.MainAdUtils
import com.fast.ufovpn.proxy.google.ad.ResultAdUtils
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.DeviceUtils
import com.fast.ufovpn.proxy.utils.DialogUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.fast.ufovpn.proxy.utils.FormatTraffic
import com.fast.ufovpn.proxy.utils.LottieAnimationUtils
import com.fast.ufovpn.proxy.utils.NetWorkUtils
import com.fast.ufovpn.proxy.view.BottomConnectStatusView
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.StartService
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.CustomDialog
import com.tencent.mmkv.MMKV

import emon.leeapk.dlg

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

import timber.log.Timber

class MainActivity : BaseActivity<ActivityMainBinding>(), ShadowsocksConnection.Callback {
    // message 1 ticks the connection timer, 2 and 3 send the status pings
    private val handler = MainHandler(this, Looper.getMainLooper())

    /**
     * Bound in onCreate with this activity as the callback. onBinderDied drops and rebinds it, and
     * onStart/onStop switch its bandwidth timeout between 500 ms and 0.
     */
    private var shadowsocksConnection = ShadowsocksConnection(true)

    /**
     * The StartService result is treated as a failure flag: true shows the permission-denied
     * toast. The state change that follows a successful start reaches the screen through
     * stateChanged, not through this callback.
     */
    private val connectLauncher =
        registerForActivityResult(StartService(), ActivityResultCallback {
            if (it) {
                Toast.makeText(
                    this,
                    resources.getString(R.string.vpn_permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    /**
     * Opens ChooseCityActivity through StartActivityLauncher. A cancelled pick arrives as null and
     * onCityChosen ignores it.
     */
    val chooseCityLauncher =
        registerForActivityResult(StartActivityLauncher(), ActivityResultCallback {
            onCityChosen(it)
        })
    /**
     * The contract returns true when the user refused the VPN dialog and false when it was granted
     * or not needed. board_start_total is logged for every attempt before the three branches
     * split.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(requestVPNPermission(), ActivityResultCallback {
            val bundle = Bundle()
            bundle.putString("ufosource", connectEventType)
            if (isFastServer()) {
                bundle.putString("ufotype", "ufo")
            } else {
                bundle.putString("ufotype", currentCity.value!!.shortName)
            }
            FireBaseUtils.logEvent("board_start_total", bundle)
            if (it) {
                //被拒绝
                MainScope().launch {
                    val dialog =
                        DialogUtils.showHintDialog(
                            this@MainActivity,
                            "Allow VPN permission to use UFO VPN service"
                        )
                    launch(Dispatchers.IO) {
                        delay(2000L)
                        launch(Dispatchers.Main) {
                            dialog.dismiss()
                        }
                    }
                }
                // Puts the screen back to the idle look. No connection attempt was started.
                changeState(BaseService.State.Stopped)
            } else if (!NetWorkUtils.isNetWorkConnected(this)) {
                //没有网络
                MainScope().launch {
                    val dialog = DialogUtils.showHintDialog(this@MainActivity, "Please turn on your network")
                    launch(Dispatchers.IO) {
                        delay(2000L)
                        launch(Dispatchers.Main) {
                            dialog.dismiss()
                        }
                    }
                }
                FireBaseUtils.logEvent("board_start_no")
                // Failed also clears the reconnect flags and the stored connect job.
                changeState(BaseService.State.Failed)
            } else {
                //允许了
                //顶部加载动效
                mBinding.connectStatusView.setState(BaseService.State.Connecting)
                // Preloads the result ad, starts the 15 s progress bar and records the start time
                // that time_board_success measures from.
                loadResultAd()
                startAnimator()
                currentConnectStartTime = System.currentTimeMillis()
                // Switching servers while connected: the instance isReconnect flag makes the
                // Stopping/Stopped callbacks from stopService skip their UI reset and result
                // screen, so the screen stays in the connecting look.
                if (currentState == BaseService.State.Connected) {
                    isReconnect = true
                    Core.stopService()
                }
                val bundle = Bundle()
                bundle.putString("ufosource", connectEventType)
                if (isFastServer()) {
                    bundle.putString("ufotype", "ufo")
                } else {
                    bundle.putString("ufotype", currentCity.value!!.shortName)
                }
                FireBaseUtils.logEvent("board_start", bundle)
                // A non-empty value stops onCreate from starting the guide animation on later
                // launches.
                MMKV.defaultMMKV().encode("isFirstConnect", "false")
                mBinding.connectStatusView.stopGuideAnimation()
                changeState(BaseService.State.Connecting)

                // These per-attempt flags are reset here because the connectAd observer and
                // changeState read them to decide whether to show the ad, start the service and
                // log board_success.
                isCancelToConnect = false

                getConnectAdIsSuccess = false
                getFastServerSuccess = false
                getAdminSuccess = false
                ConnectAdUtils.LoadState.delayFifteenScope = null
                needShowResultActivity = true
                // After a 2 s pause it resets the ad-click flags, allows one connect ad, starts
                // loading it and arms a 15 s fallback. The job returned by connectFromServer is
                // kept so stopConnect can cancel it and the connectAd observer can check whether
                // it has completed.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        delay(2 * 1000L)
                    }
                    onAdLeftApplication = false
                    onAdClick = false
                    needShowConnectAd = true
                    loadConnectAd()
                    delayFifteenJob = launch(Dispatchers.IO) {
                        delay(15 * 1000L)
                        // The connectAd observer cancels this job as soon as an ad arrives, so the
                        // fallback only posts when nothing came within 15 s.
                        if (isActive) {
                            launch(Dispatchers.Main) {
                                // If the pool is empty this posts null. The observer still marks
                                // loading complete, which lets the progress bar run past 98 %, but
                                // shows no ad.
                                connectAd.value = AdPools.getMaxPriorityAd(GoogleAdType.connect)
                            }
                        }
                    }
                    needShowResultActivity = true
                    connectToServerScope = connectFromServer()
                }
            }
        })

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * Sends the task to the background instead of finishing, so the activity and its service
     * binding are kept.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun initData() {
        // Only null is ignored; the number carried is never read. Connected always opens the
        // connect result screen. Stopped opens the disconnect screen once, when
        // needShowResultActivity is set and this is not a reconnect. Nothing opens after the user
        // left through an ad or when no city is connected.
        showResultActivity.observe(this@MainActivity) {
            if (it == null) {
                return@observe
            }
            Timber.e("connect   onAdLeftApplication===${onAdLeftApplication}")
            if (onAdLeftApplication) {
                return@observe
            }
            if (onAdClick) {
                return@observe
            }
            if (UFOApplication.connectedCity == null) {
                return@observe
            }
            if (currentState == BaseService.State.Connected) {
                ResultActivity.start(this@MainActivity, ResultActivity.ConnectType.Connect)
            }
            if (currentState == BaseService.State.Stopped) {
                if (needShowResultActivity && !isReconnect) {
                    needShowResultActivity = false
                    ResultActivity.start(this@MainActivity, ResultActivity.ConnectType.Disconnect)
                }
            }
        }
        // observeForever keeps this observer active while the activity is paused, so a late ad
        // result still updates the flags. The checks run in order: ad missing, ad already used,
        // connect job cancelled, user cancelled.
        connectAd.observeForever {
            // Set even for a null ad. This is what stops startAnimator from pausing the bar at 98
            // %.
            getConnectAdComplete = true
            if (it == null) {
                return@observeForever
            }
            getConnectAdIsSuccess = true
            delayFifteenJob?.cancel()
            if (!needShowConnectAd) {
                return@observeForever
            }
            if (connectToServerScope?.isCancelled == true) {
                return@observeForever
            }
            if (isCancelToConnect) {
                return@observeForever
            }
            // Cleared before showing, so a second emission in the same attempt cannot show another
            // interstitial.
            needShowConnectAd = false
            if (AdLimitUtils.isNeedShowConnectAd() &&
                !isPaused && !isFinishing
            ) {
                showInterstitialOrClose(it) {}
            }
            // The animation finishes and the service starts here only when the server job has
            // already completed and the state is still Connecting. Otherwise this observer does
            // nothing further.
            if (connectToServerScope?.isCompleted == true) {
                if (currentState == BaseService.State.Connecting) {
                    //time_board_success
                    val bundle = Bundle()
                    // Whole seconds are rounded up: 3200 ms gives ceil(3.2) = 4, logged as "4".
                    val connectUseTime =
                        System.currentTimeMillis() - currentConnectStartTime
                    bundle.putString(
                        "ufo_s",
                        ceil(connectUseTime / 1000.0).toInt().toString()
                    )
                    FireBaseUtils.logEvent(
                        "time_board_success", bundle
                    )
                    //切换水晶动画
                    changeConnectAnimation()
                    //服务器成功，开始连接
                    connect()
                    // Reset so the next attempt's animator pauses at 98 % again until its own ad
                    // result arrives.
                    getConnectAdComplete = false
                }
            }
        }
        // Kept hidden until showHomeAd gets a native ad or banner to place in it.
        mBinding.adContainer.visibility = View.GONE
        nativeAd.observe(this@MainActivity) { ad ->
            showHomeAd(ad)
        }
    }

    override fun initView() {
        initImmersionBar(true)
        mBinding.lottieAnimationView.progress = 0f
        mBinding.connectStatusView.setOnStatusListener(object : BottomConnectStatusView.OnStatusListener {
            // Server choice is blocked while the service is changing state or the connect
            // animation is playing, so the city can't change in the middle of an attempt.
            override fun onChooseServer() {
                if (currentState == BaseService.State.Connecting ||
                    currentState == BaseService.State.Stopping
                ) {
                    return
                }
                if (mBinding.lottieAnimationView.isAnimating) {
                    return
                }
                chooseCityLauncher.launch(null)
            }

            // When connected, this disconnects after a confirmation. Otherwise it starts the
            // permission flow, but taps while Connecting or Stopping fall into the empty branch
            // and are ignored.
            override fun onCloseStart() {
                if (currentState == BaseService.State.Connected) {
                    //断开连接
                    DialogUtils.showDisConnectDialog(this@MainActivity) {
                        StopServiceAction(this@MainActivity).stopConnection()
                    }
                } else {
                    //发起连接
                    connectEventType = "button"
                    if (currentState == BaseService.State.Connecting ||
                        currentState == BaseService.State.Stopping
                    ) {

                    } else {
                        vpnPermissionLauncher.launch(null)
                    }
                }
            }
        })
        // The icon only starts a connection from Idle, Stopped or Failed.
        mBinding.lottieAnimationView.setOnClickListener { view ->
            if (currentState != BaseService.State.Connecting &&
                currentState != BaseService.State.Stopping &&
                currentState != BaseService.State.Connected
            ) {
                connectEventType = "icon"
                vpnPermissionLauncher.launch(null)
            }
        }
        // Stopping is shown at once. disconnectTask then waits 2 s before stopping the service.
        mBinding.connectAndDis.setOnClickListener { view ->
            if (currentState == BaseService.State.Connected) {
                DialogUtils.showDisConnectDialog(this@MainActivity) {
                    changeState(BaseService.State.Stopping)
                    MainScope().launch {
                        disconnectTask()
                    }
                }
            }
        }
    }

    /**
     * Locks on the activity instance, so two callers can't launch the start contract at the same
     * moment. The outcome arrives in connectLauncher.
     */
    @Synchronized
    fun connect() {
        connectLauncher.launch(null)
    }

    /**
     * Every service callback and local decision passes through here. A non-null msg is shown as an
     * error toast. currentState is written before the when, so the early returns in
     * Stopping/Stopped still record the state.
     */
    fun changeState(
        state: BaseService.State,
        msg: String? = null,
        animate: Boolean = false
    ) {
        if (msg != null) Toast.makeText(this, getString(R.string.vpn_error, msg), Toast.LENGTH_SHORT)
            .show()
        currentState = state
        when (state) {
            BaseService.State.Idle -> {
                connectToServerScope = null
                mBinding.connectTime.visibility = View.INVISIBLE
                mBinding.connectStatusView.setProgress(0)
                handler.removeMessages(1)
                mBinding.connectAndDis.visibility = View.GONE
                mBinding.lottieAnimationView.visibility = View.VISIBLE
                setAnimationAssets()
                mBinding.lottieAnimationView.cancelAnimation()
                mBinding.lottieAnimationView.progress = 0f
                mBinding.statusDes.text = "Click UFO to connect"
                mBinding.statusDes.setTextColor(getColor(R.color.white))
            }
            // repeatCount is set to INFINITE so the animation loops until a later state cancels
            // it.
            BaseService.State.Connecting -> {
                mBinding.connectTime.visibility = View.INVISIBLE
                handler.removeMessages(1)
                setAnimationAssets()
                mBinding.lottieAnimationView.playAnimation()
                mBinding.lottieAnimationView.repeatCount = ValueAnimator.INFINITE
                mBinding.connectAndDis.visibility = View.GONE
                mBinding.lottieAnimationView.visibility = View.VISIBLE
                mBinding.statusDes.text = "UFO is looking for the fastest server..."
                mBinding.statusDes.setTextColor(getColor(R.color.white))
            }
            BaseService.State.Connected -> {
                // Message 2 starts the connected status ping. pingTask schedules it again every 60
                // s after each successful ping.
                handler.sendEmptyMessage(2)
                if (UFOApplication.connectedCity != null) {
                    // board_success is logged only when both flags are true. Clearing them
                    // afterwards keeps a repeated Connected callback from logging twice.
                    if (getFastServerSuccess && getAdminSuccess) {
                        getFastServerSuccess = false
                        getAdminSuccess = false
                        val bundle = Bundle()
                        if (isFastServer()) {
                            bundle.putString("ufotype", "ufo")
                        } else {
                            bundle.putString("ufotype", currentCity.value!!.shortName)
                        }
                        FireBaseUtils.logEvent("board_success", bundle)
                    }
                }
                Companion.isReconnect = false
                isReconnect = false
                // reset and start the timer
                connectTime = 0
                mBinding.connectTime.visibility = View.VISIBLE
                mBinding.connectStatusView.setProgress(100)
                mBinding.connectTime.text = NetWorkUtils.formatTime(connectTime)
                handler.sendEmptyMessageDelayed(1, 1000)
                mBinding.connectAndDis.visibility = View.VISIBLE
                mBinding.lottieAnimationView.visibility = View.INVISIBLE
                mBinding.lottieAnimationView.cancelAnimation()
                mBinding.lottieAnimationView.progress = 0f
                mBinding.statusDes.text = "Successfully boarded UFO"
                mBinding.statusDes.setTextColor(Color.parseColor("#82e673"))
                // Opens the connect result screen at most once per attempt, and only while the
                // activity is in front.
                if (needShowResultActivity) {
                    needShowResultActivity = false
                    if (!isPaused) {
                        if (UFOApplication.connectedCity == null) {
                            return
                        }
                        ResultActivity.start(this@MainActivity, ResultActivity.ConnectType.Connect)
                    }
                }
            }
            BaseService.State.Stopping -> {
                // During a reconnect the early return also skips the status-view update and
                // stateListener at the end of this method.
                if (isReconnect) {
                    return
                }
                mBinding.upLoad.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(0)).toString()
                mBinding.download.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(0)).toString()
                mBinding.connectTime.visibility = View.INVISIBLE
                mBinding.connectStatusView.setProgress(0)
                handler.removeMessages(1)
                mBinding.connectAndDis.visibility = View.VISIBLE
                mBinding.lottieAnimationView.visibility = View.INVISIBLE
                mBinding.lottieAnimationView.cancelAnimation()
                mBinding.lottieAnimationView.progress = 0f
                mBinding.statusDes.text = "Disconnecting…"
                mBinding.statusDes.setTextColor(getColor(R.color.white))
            }
            BaseService.State.Stopped -> {
                if (isReconnect) {
                    return
                }
                mBinding.upLoad.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(0)).toString()
                mBinding.download.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(0)).toString()
                // Message 3 sends the disconnected status ping.
                handler.sendEmptyMessage(3)
                isReconnect = false
                mBinding.connectTime.visibility = View.INVISIBLE
                mBinding.connectStatusView.setProgress(0)
                handler.removeMessages(1)
                mBinding.connectAndDis.visibility = View.GONE
                mBinding.lottieAnimationView.visibility = View.VISIBLE
                setAnimationAssets()
                mBinding.lottieAnimationView.cancelAnimation()
                mBinding.lottieAnimationView.progress = 0f
                mBinding.statusDes.text = "Click UFO to connect"
                mBinding.statusDes.setTextColor(getColor(R.color.white))
                // If the activity is paused, needShowResultActivity stays set. The companion
                // isReconnect flag suppresses the disconnect screen and is cleared after use.
                if (needShowResultActivity) {
                    if (!isPaused) {
                        needShowResultActivity = false
                        if (!Companion.isReconnect) {
                            if (UFOApplication.connectedCity == null) {
                                return
                            }
                            ResultActivity.start(this@MainActivity, ResultActivity.ConnectType.Disconnect)
                        }
                        Companion.isReconnect = false
                    }
                }
            }
            BaseService.State.Failed -> {
                isReconnect = false
                connectToServerScope = null
                Companion.isReconnect = false
                mBinding.upLoad.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(0)).toString()
                mBinding.download.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(0)).toString()
                mBinding.connectTime.visibility = View.INVISIBLE
                mBinding.connectStatusView.setProgress(0)
                handler.removeMessages(1)
                mBinding.connectAndDis.visibility = View.GONE
                mBinding.lottieAnimationView.visibility = View.VISIBLE
                setAnimationAssets()
                mBinding.lottieAnimationView.cancelAnimation()
                mBinding.lottieAnimationView.progress = 0f
                mBinding.statusDes.text = "Click UFO to connect"
                mBinding.statusDes.setTextColor(getColor(R.color.white))
            }
        }
        // While reconnecting, the bottom view is not updated, so it keeps showing the connecting
        // state.
        if (!isReconnect) {
            mBinding.connectStatusView.setState(state)
        }
        // Lets other screens react to every state change, including during reconnects.
        stateListener?.invoke(state)
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        changeState(state, msg, true)
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        // The service reports its state as an index into BaseService.State.values(). If the remote
        // call fails, the screen falls back to Idle.
        changeState(try {
            BaseService.State.values()[service.state]
        } catch (e: RemoteException) {
            BaseService.State.Idle
        })
    }

    override fun onServiceDisconnected() {
        changeState(BaseService.State.Idle)
    }

    override fun onBinderDied() {
        // A dead binder is replaced by disconnecting and binding again with this activity as the
        // callback.
        shadowsocksConnection.disconnect(this)
        shadowsocksConnection.connect(this, this)
    }

    /**
     * The rates are in bytes per second, converted to Kb for display. The running total of
     * received plus sent bytes is stored in Constants.rxTotal.
     */
    override fun trafficUpdated(profileId: Long, stats: TrafficStats) {
        mBinding.upLoad.text = FormatTraffic.getDecimal(FormatTraffic.b2Kb(stats.txRate)).toString()
        mBinding.download.text =
            FormatTraffic.getDecimal(FormatTraffic.b2Kb(stats.rxRate)).toString()
        Constants.rxTotal = stats.rxTotal+stats.txTotal
    }

    /**
     * A city with an empty name is the fastest-server entry, renamed so isFastServer recognises
     * it. Picking a city starts a connect attempt at once and saves the choice as JSON for the
     * next launch.
     */
    private fun onCityChosen(city: City?) {
        if (city != null) {
            if (city.name.isNullOrEmpty()) {
                city.name = "Fastest Server"
                city.parentName = "Fastest Server"
            }
            connectEventType = "ship_list1"
            currentCity.value = city
            vpnPermissionLauncher.launch(null)
            MMKV.defaultMMKV().encode("currentCountry", Gson().toJson(city))
        }
    }

    /**
     * Loads only when the ad limits allow it and no load is already running. A thrown error resets
     * the loader's busy flag and retry count so the next resume can try again.
     */
    fun loadMainAd() {
        if (AdLimitUtils.isAllowShowAd() && AdLimitUtils.isNeedShowConnectAd()) {
            if (!MainAdUtils.LoadState.isLoading) {
                MainScope().launch {
                    try {
                        MainAdUtils.getHomeAd(
                            this@MainActivity,
                            MainAdUtils.LoadState.homeTimes
                        )
                    } catch (e: Exception) {
                        MainAdUtils.LoadState.isLoading = false
                        MainAdUtils.LoadState.homeTimes = 0
                    }
                }
            }
        } else {
            mBinding.adContainer.visibility = View.GONE
        }
    }

    fun loadResultAd() {
        if (!ResultAdUtils.LoadState.isLoading) {
            MainScope().launch {
                try {
                    ResultAdUtils.getResultAd(
                        this@MainActivity,
                        ResultAdUtils.LoadState.resultTimes
                    )
                } catch (e: Exception) {
                    ResultAdUtils.LoadState.isLoading = false
                    ResultAdUtils.LoadState.resultTimes = 0
                }
            }
        }
    }

    /**
     * Called from the connect flow and from onResume. The isLoading guard keeps two loads from
     * running for the same slot.
     */
    fun loadConnectAd() {
        if (!ConnectAdUtils.LoadState.isLoading) {
            MainScope().launch {
                try {
                    ConnectAdUtils.getConnectAd(
                        this@MainActivity, ConnectAdUtils.LoadState.connectTimes
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ConnectAdUtils.LoadState.isLoading = false
                    ConnectAdUtils.LoadState.connectTimes = 0
                }
            }
        }
    }

    override fun trafficPersisted(profileId: Long) {
        super.trafficPersisted(profileId)

    }

    /**
     * Traffic updates arrive every 500 ms while the screen is visible. onStop sets the timeout to
     * 0.
     */
    override fun onStart() {
        super.onStart()
        shadowsocksConnection.setBandwidthTimeout(500L)
    }

    override fun onStop() {
        shadowsocksConnection.setBandwidthTimeout(0)
        super.onStop()
    }

    /**
     * The announcement dialog hands back a link string that is opened with ACTION_VIEW. The city
     * observer is registered before the first value is set, so the saved or default server name
     * appears at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        dlg.mods(this)
        super.onCreate(savedInstanceState)
        DialogUtils.showAnnouncementDialog(this) {
            startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(it)
            })
        }
        shadowsocksConnection.connect(this, this)
        val currentCountry = MMKV.defaultMMKV().decodeString("currentCountry", "")
        currentCity.observe(this) {
            onCurrentCityChanged(it)
        }
        if (currentCountry.isNullOrEmpty()) {
            val city = City(1, "", "Fastest Server")
            city.parentName = "Fastest Server"
            currentCity.value = city
        } else {
            val savedCity = Gson().fromJson(currentCountry, City::class.java)
            // A saved "Smart Servers" parent name is rewritten to "Fastest Server" and saved back,
            // so older stored choices show the current label.
            if (savedCity.parentName == "Smart Servers") {
                savedCity.parentName = "Fastest Server"
            }
            MMKV.defaultMMKV().encode("currentCountry", Gson().toJson(savedCity))
            currentCity.value = savedCity
        }
        chooseCityFromResult.observe(this) {
            onChooseCityResult(it)
        }
        val isFirstConnect = MMKV.defaultMMKV().decodeString("isFirstConnect", "")
        if (isFirstConnect.isNullOrEmpty()) {
            mBinding.connectStatusView.startGuideAnimation()
        }
    }

    private fun onCurrentCityChanged(city: City) {
        mBinding.connectStatusView.setServerName(city.parentName)
    }

    /**
     * Same handling as onCityChosen for a pick coming from another screen, but logged with source
     * "ship_list2".
     */
    private fun onChooseCityResult(city: City?) {
        if (city != null) {
            vpnPermissionLauncher.launch(null)
            if (city.name.isNullOrEmpty()) {
                city.name = "Fastest Server"
                city.parentName = "Fastest Server"
            }
            connectEventType = "ship_list2"
            currentCity.value = city
            MMKV.defaultMMKV().encode("currentCountry", Gson().toJson(city))
        }
    }

    /**
     * isPaused gates interstitials, the home ad and opening the result screen.
     */
    override fun onPause() {
        isPaused = true
        super.onPause()
    }

    override fun onResume() {
        isPaused = false
        super.onResume()
        loadConnectAd()
        loadResultAd()
        loadMainAd()
        // createIntent clears needPrintHomeEvent, so coming back from the system VPN dialog is not
        // counted as a home show.
        if (needPrintHomeEvent) {
            FireBaseUtils.logEvent("mainShow_all")
        }
        needPrintHomeEvent = true
    }

    var lastHomeAdShowTimes = 0L
    /**
     * Calls less than 10 s apart are dropped. The timestamp is taken before the pause and limit
     * checks, so a dropped call also starts a new 10 s window.
     */
    fun showHomeAd(ad: com.fast.ufovpn.proxy.google.bean.Ad?) {
        if (System.currentTimeMillis() - lastHomeAdShowTimes < 10 * 1000L) {
            return
        }
        lastHomeAdShowTimes = System.currentTimeMillis()
        if (AdLimitUtils.isAllowShowAd() && AdLimitUtils.isNeedShowHomeListAd()) {
            if (isPaused) {
                return
            }
            if (isFinishing) {
                return
            }
            mBinding.adContainer.removeAllViews()
            val adObject = ad?.ad
            // A native ad is bound into the inflated layout: headline, body, call to action and
            // icon are each registered on the ad view before setNativeAd.
            if (adObject is UnifiedNativeAd) {
                mBinding.adContainer.visibility = View.VISIBLE
                val inflate = DataBindingUtil.inflate<LayoutAdmobNativeBinding>(
                    layoutInflater,
                    R.layout.layout_admob_native,
                    mBinding.adContainer, true
                )
                inflate.adView.visibility = View.VISIBLE
                inflate.adView.mediaView = inflate.mediaView
                if (adObject.icon != null) {
                    Glide.with(inflate.adIcon.context).load(adObject.icon?.uri)
                        .into(inflate.adIcon)
                }
                inflate.adView.iconView = inflate.adIcon
                inflate.adView.headlineView = inflate.adName
                inflate.adView.callToActionView = inflate.installText
                inflate.installText.text = adObject.callToAction
                inflate.adName.text = adObject.headline
                inflate.adView.bodyView = inflate.adDes
                inflate.adDes.text = adObject.body
                inflate.adView.setNativeAd(adObject)
            } else if (adObject is MaxAdView) {
                mBinding.adContainer.visibility = View.VISIBLE
                mBinding.adContainer.removeAllViews()
                adObject.layoutParams =
                    FrameLayout.LayoutParams(
                        AppLovinSdkUtils.dpToPx(this, 300),
                        AppLovinSdkUtils.dpToPx(this, 250)
                    )

                try {
                    val parent = adObject.parent
                    if (parent != null) {
                        (parent as ViewGroup).removeView(adObject)
                    }
                } catch (e: Throwable) {
                }
                mBinding.adContainer.addView(adObject)
                adObject.stopAutoRefresh()
            } else {
                mBinding.adContainer.visibility = View.GONE
            }
        }
    }

    /**
     * closeAction runs only when nothing can be shown. Both show calls return Unit, so show is
     * null only when the wrapper or its ad is null. When an interstitial is shown, closeAction is
     * not called here.
     */
    fun showInterstitialOrClose(
        ad: com.fast.ufovpn.proxy.google.bean.Ad?,
        closeAction: () -> Unit
    ) {
        val show = ad?.ad?.let {
            when (it) {
                is InterstitialAd -> {
                    it.show()
                }
                is MaxInterstitialAd -> {
                    it.showAd()
                }
                else -> {
                    closeAction()
                }
            }
        }
        if (show == null) {
            closeAction()
        }
    }

    /**
     * The result is inverted: true means the user refused the VPN dialog. Outside "vpn" service
     * mode, or when permission was already granted, getSynchronousResult returns false without
     * opening any dialog.
     */
    class requestVPNPermission : ActivityResultContract<Void?, Boolean>() {
        private var pendingIntent: Intent? = null
        override fun createIntent(context: Context, input: Void?): Intent {
            isRequestPermission = true
            needPrintHomeEvent = false
            FireBaseUtils.logEvent("vpn")
            // The intent comes from getSynchronousResult, which the activity result API calls
            // before createIntent. It is cleared after use so the next request prepares a fresh
            // one.
            val intent = pendingIntent!!
            pendingIntent = null
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            isRequestPermission = false
            val result = if (resultCode == Activity.RESULT_OK) {
                FireBaseUtils.logEvent("vpn_1")
                false
            } else {
                Timber.e("Failed to start VpnService: $intent")
                FireBaseUtils.logEvent("vpn_0")
                true
            }
            return result
        }

        override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
            return if (DataStore.serviceMode == "vpn") {
                val intent = VpnService.prepare(context)
                if (intent != null) {
                    pendingIntent = intent
                    null
                } else SynchronousResult(false)
            } else SynchronousResult(false)
        }
    }

    /**
     * These flags are static so the ad helpers, the result screen and this activity share one
     * copy. The unqualified isReconnect inside this class means the instance field, not this one.
     */
    companion object {
        var connectTime: Long = 0
        var needShowResultActivity: Boolean = false

        var stateListener: ((BaseService.State) -> Unit)? = null
        var isRequestPermission: Boolean = false
        var isReconnect = false
        var getConnectAdIsSuccess = false//广告是否加载成功
        var onAdLeftApplication = false//点击广告跳转
        var onAdClick = false//点击广告
        var delayFifteenJob: Job? = null//是否15秒后还没有广告
        var getConnectAdIsComplete = false//广告是否加载完成
        var needShowConnectAd = false//是否需要显示广告
        var currentState: BaseService.State = BaseService.State.Idle
        @JvmStatic
        var currentCity: MutableLiveData<City> = MutableLiveData()
        @JvmStatic
        var chooseCityFromResult: MutableLiveData<City> = MutableLiveData()
        var needPrintHomeEvent = true
        /**
         * Both "Fastest Server" and "Smart Servers" count as the automatic server. With no city
         * set it returns false.
         */
        fun isFastServer(): Boolean {
            return if (currentCity.value == null) {
                false
            } else {
                currentCity.value!!.name == "Fastest Server" ||
                        currentCity.value!!.name == "Smart Servers"
            }
        }

        var connectAd: MutableLiveData<com.fast.ufovpn.proxy.google.bean.Ad> = MutableLiveData()
        /**
         * Any non-null value asks the observer in initData to decide whether to open the result
         * screen.
         */
        var showResultActivity: MutableLiveData<Int> = MutableLiveData()
        var nativeAd: MutableLiveData<com.fast.ufovpn.proxy.google.bean.Ad> = MutableLiveData()
    }

    var isCancelToConnect = false

    /**
     * Opens the city list. A pick returned with RESULT_OK comes back as the "data" parcelable; any
     * other result code gives null.
     */
    class StartActivityLauncher : ActivityResultContract<Void?, City?>() {
        override fun createIntent(context: Context, input: Void?): Intent {
            return Intent(context, ChooseCityActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): City? {
            return if (
                resultCode == Activity.RESULT_OK
            ) {
                intent?.getParcelableExtra("data")
            } else {
                null
            }
        }
    }

    var getConnectAdComplete = false
    var getFastServerSuccess: Boolean = false
    var getAdminSuccess: Boolean = false
    var isPaused: Boolean = false
    var isReconnect: Boolean = false
    var connectToServerScope: Job? = null
    /**
     * The value runs from 0 to 15000 over 15 s, and progress is value / 15000 * 100. For example,
     * 7500 gives 50 %, and the bar pauses at 98 % (value 14700) until the connect ad result
     * arrives.
     */
    val animator = ValueAnimator.ofInt(0, 150 * 100)
    var connectEventType = ""
    var currentConnectStartTime: Long = System.currentTimeMillis()
    fun startAnimator() {
        if (animator.isRunning) {
            animator.cancel()
        }
        // Each call adds another update and end listener to this shared animator.
        animator.duration = 15 * 1000L
        animator.addUpdateListener {
            animator.apply {
                val value = it.animatedValue as Int
                val progress = (value.toFloat() / 15000) * 100
                mBinding.connectStatusView.setProgress(progress.toInt())
                if (!getConnectAdComplete) {
                    if (progress >= 98f) {
                        isResetAnimator = true
                        animator.pause()
                    }
                }
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                isResetAnimator = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        animator.start()
    }

    /**
     * True while the bar is held at 98 %. The end listener clears it.
     */
    var isResetAnimator = false

    /**
     * A held bar simply resumes. Otherwise it jumps to 14800 ms (about 98.7 %) so only the last
     * 200 ms play out.
     */
    fun changeConnectAnimation() {
        if (isResetAnimator) {
            animator.resume()
        } else {
            animator.currentPlayTime = 14800L
            animator.resume()
        }
    }

    /**
     * Marks the attempt Failed and sets isCancelToConnect so the connectAd observer won't show an
     * ad or start the service. It then cancels the server job.
     */
    fun stopConnect() {
        if (currentState == BaseService.State.Connecting) {
            changeState(BaseService.State.Failed)
            isCancelToConnect = true
            if (connectToServerScope != null) {
                connectToServerScope?.cancel()
            }
        }
    }

    var lastConnectStatusCode = -1
    /**
     * Connected draws from 0..5 and Stopped from 6..9, each never repeating its own previous
     * value. For example, if the last connected code was 3 and 3 is drawn again, it draws again.
     * Any other state returns -1.
     */
    fun composeStatusCode(): Int {
        if (currentState == BaseService.State.Connected) {
            val randomStatusCode = (0..5).random()
            if (randomStatusCode == lastConnectStatusCode) {
                return composeStatusCode()
            }
            lastConnectStatusCode = randomStatusCode
            return randomStatusCode
        } else if (currentState == BaseService.State.Stopped) {
            val randomStatusCode = (6..9).random()
            if (randomStatusCode == lastDisconnectStatusCode) {
                return composeStatusCode()
            }
            lastDisconnectStatusCode = randomStatusCode
            return randomStatusCode
        }
        return -1
    }

    var lastDisconnectStatusCode = -1

    /**
     * The composition is applied only if it has been loaded. Image layers are read from the
     * "images" assets folder.
     */
    fun setAnimationAssets() {
        LottieAnimationUtils.connectAnimationFile?.value?.let {
            mBinding.lottieAnimationView.setComposition(it)
        }
        mBinding.lottieAnimationView.imageAssetsFolder = "images"
    }

    /**
     * The result fragment is added to the back stack, and commitAllowingStateLoss lets the commit
     * happen even after the state has been saved.
     */
    fun switchFragment(connectType: ResultActivity.ConnectType) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = ResultFragment()
        val bundle = Bundle()
        bundle.putSerializable("connect_type", connectType)
        fragment.arguments = bundle
        fragmentTransaction.replace(R.id.fragmentContainer, fragment)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
        fragment.setOnResultFragmentListener(SwitchFragmentListener(fragmentManager))
    }


    /**
     * The 2 s wait lets the Stopping state show before an available connect interstitial appears
     * and the service is stopped.
     */
    private suspend fun disconnectTask() {
        withContext(Dispatchers.IO) {
            delay(2000)
        }
        needShowResultActivity = true
        if (AdPools.getMaxPriorityAd(GoogleAdType.connect)?.ad != null && !isPaused && AdLimitUtils.isNeedShowConnectAd() && !isFinishing()) {
            showInterstitialOrClose(
                AdPools.getMaxPriorityAd(GoogleAdType.connect)
            ) { }
        }
        Core.stopService()

        FireBaseUtils.setUserProperty("board_ip", "ufo")
        FireBaseUtils.setUserProperty("board_country", "ufo")
        var bundle = Bundle()
        // connectTime is turned into whole minutes rounded up: 150000 gives ceil(2.5) = 3.
        bundle.putString(
            "ufo_m",
            ceil(connectTime / (60 * 1000f)).toInt().toString()
        )
        bundle.putString("ufosource", "icon")
        FireBaseUtils.logEvent(
            "disboard",
            bundle
        )
    }

    /**
     * Waits 2 s in the caller's scope, then dismisses the dialog on the main thread.
     */
    private suspend fun CoroutineScope.delayedDismissTask(dialog: CustomDialog) {
        delay(2000)
        launch(Dispatchers.Main) {
            dialog.dismiss()
        }
    }

    private suspend fun CoroutineScope.delayedMainDismissTask(dialog: CustomDialog) {
        delay(2000)
        launch(Dispatchers.Main) {
            dialog.dismiss()
        }
    }

    /**
     * Needs a connected city, since its ip is read with !!. The ip becomes the request domain
     * through Url.sendPing.
     */
    suspend fun pingTask(handler: Handler) {
        var connectedIp = UFOApplication.connectedCity!!.ip
        Url.sendPing = "https:${connectedIp}"
        try {
            // The "like" value swaps the first dot for "e" and the rest for "r", giving "4e0r5".
            // "pid" is the device id followed by the status code from composeStatusCode.
            RxHttp.get(Url.pingUp)
                .setDomainTosendPingIfAbsent()
                //不添加公共参数
                .setAssemblyEnabled(false)
                .addQuery("like", "4.0.5".replaceFirst(".", "e").replace(".", "r"))
                .addQuery("pid", DeviceUtils.getDeviceId() + composeStatusCode())
                .toResponse<NetResult>().await()
            // Only a successful ping schedules the next one 60 s later. After a failure the ping
            // cycle stops until message 2 is sent again.
            handler.sendEmptyMessageDelayed(2, 60 * 1000L)
        } catch (e1: Exception) {
            e1.printStackTrace()
            val valueBundle = Bundle()
            valueBundle.putString("ufosource", Url.sendPing)
            FireBaseUtils.logEvent(
                "ufoConsole_failed",
                valueBundle
            )
        }
    }
}
