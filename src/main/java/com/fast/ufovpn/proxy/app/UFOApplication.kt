/*
 * Sets up process-wide state at app start: key-value storage, dialogs, the shadowsocks Core and,
 * in the main process only, the ad SDKs. It registers AppFrontBackHelper, so moving to the back or
 * front logs time spent in and out of the app and, on return, may reopen SplashActivity. Every
 * RxHttp request gets a header built by composeLikeParams and a query value derived from
 * Constants.currentCityNo. The companion holds the instance and the shared flags and timestamps.
 */
package com.fast.ufovpn.proxy.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.support.multidex.MultiDex
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Configuration
import com.applovin.sdk.AppLovinSdk
import com.facebook.FacebookSdk
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.SplashActivity
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.fast.ufovpn.proxy.utils.MD5Helper
import com.github.shadowsocks.Core
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.IOSStyle
import com.tencent.mmkv.MMKV
import java.util.Locale
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.unit.Subunits
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.param.Param
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
class UFOApplication : Application(), Configuration.Provider {

    private val core = Core

    lateinit var firstRandom: String
    lateinit var lastRandom: String

    companion object {
        lateinit var instance: UFOApplication

        @JvmStatic
        var connectedCity: City? = null

        @JvmStatic
        var isInBack: Boolean = false

        /**
         * Lazy, so it must not be read before onCreate has set instance.
         */
        val mFirebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(instance) }

        /**
         * Both timestamps start at class load. onBack resets currentOutTime and onFront resets
         * currentOpenTime, and each callback measures the time since the other.
         */
        var currentOpenTime = System.currentTimeMillis()

        var currentOutTime = System.currentTimeMillis()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun getWorkManagerConfiguration(): Configuration {
        return core.getWorkManagerConfiguration()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Math.random()*9+1 lies in [1,10), so multiplying by 1000 and truncating gives a
        // four-digit number from 1000 to 9999.
        firstRandom = ((Math.random() * 9 + 1) * 1000).toInt().toString()

        MMKV.initialize(this)
        DialogX.init(this)
        DialogX.globalStyle = IOSStyle.style()
        core.init(this, MainActivity::class)

        // Ad and analytics SDKs are set up only in the process named after the package.
        if (currentProcessName() == packageName) {
            MobileAds.initialize(this)
            AudienceNetworkAds.initialize(this)
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE)
            FacebookSdk.fullyInitialize()

            AppLovinSdk.getInstance(this).mediationProvider = "max"
            AppLovinSdk.getInstance(this).initializeSdk { }

            MobileAds.setRequestConfiguration(RequestConfiguration.Builder()
                .setTestDeviceIds(
                    listOf("1A6640F67B4D547458C9C0F555901849")
                ).build())
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        initFrontBackListener()

        AutoSizeConfig.getInstance()
            .getUnitsManager()
            .setSupportDP(true)
            .setSupportSP(false)
            .setSupportSubunits(Subunits.PT)

        RxHttpPlugins.init(OkHttpClient.Builder().build())
            .setDebug(false)
            .setOnParamAssembly { addCommonParams(it) }
    }

    private fun initFrontBackListener() {
        AppFrontBackHelper.instance.register(this, object : AppFrontBackHelper.OnAppStatusListener {
            override fun onFront() {
                Timber.e("onFront")
                val mainActivity = AppFrontBackHelper.instance.getActivity(MainActivity::class.java)
                if (mainActivity != null) {
                    val params = Bundle()
                    val minutes =
                        Math.ceil((System.currentTimeMillis() - currentOutTime) / 60000.0).toInt()
                    params.putString("ufo_m", "$minutes")
                    FireBaseUtils.logEvent("time_outUFO", params)
                }

                currentOpenTime = System.currentTimeMillis()


                // Returning from a permission prompt, or to the splash screen itself, relaunches
                // nothing; otherwise the splash screen starts only if none is already on the
                // stack.
                if (MainActivity.isRequestPermission) {
                    return
                }
                val activity = AppFrontBackHelper.instance.currentActivity()
                if (activity is SplashActivity) {
                    return
                }
                val splashActivity = AppFrontBackHelper.instance.getActivity(SplashActivity::class.java)
                if (splashActivity == null) {
                    val intent = Intent(AppFrontBackHelper.instance.currentActivity(), SplashActivity::class.java)
                    // Needed because startActivity is called from the Application context, not
                    // from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }

            override fun onBack() {
                Timber.e("onBack")
                currentOutTime = System.currentTimeMillis()
                val seconds =
                    Math.ceil((System.currentTimeMillis() - currentOpenTime) / 1000.0).toInt()
                val params = Bundle()
                params.putString("ufo_s", "$seconds")
                FireBaseUtils.logEvent("time_inUFO", params)
            }
        })
    }

    /**
     * Runs on every request RxHttp assembles; the hike query is MD5Helper applied to the city
     * number followed by 4.0.5.
     */
    private fun addCommonParams(param: Param<*>): Param<*> {
        param.addHeader(
            "like",
            composeLikeParams()
        )
        return param.addQuery(
            "hike",
            MD5Helper.stringToMD5("${Constants.currentCityNo}4.0.5")
        )
    }

    //保证lastRandom不以1结尾
    private fun ensureLastRandom(): String {
        // Generated on first use and then reused, so all requests in one run share the same
        // trailing four digits.
        if (!::lastRandom.isInitialized) {
            lastRandom = resetRandomNumber(((Math.random() * 9 + 1) * 1000).toInt().toString())
        }
        return lastRandom
    }

    /**
     * Retries with a fresh four-digit number until one does not end in 1; each try ends in 1 with
     * a 1-in-10 chance, so the recursion stays short.
     */
    fun resetRandomNumber(number: String): String {
        return if (number.endsWith("1")) resetRandomNumber(
            ((Math.random() * 9 + 1) * 1000).toInt().toString()
        ) else number
    }

    fun composeLikeParams(): String {
        // Gives 4e0r5: replaceFirst swaps the first dot for e, then replace turns the remaining
        // dot into r.
        val subVersion = "4.0.5".replaceFirst(".", "e").replace(".", "r")
        var cityNo = Constants.currentCityNo
        // Needs a city number of at least two characters. For AB the middle becomes a4e0r5b after
        // lowercasing, giving for example 4823a4e0r5b7390.
        cityNo = "${cityNo[0]}$subVersion${cityNo[1]}"
        cityNo = cityNo.lowercase(Locale.ROOT);
        return firstRandom + cityNo + ensureLastRandom()
    }

    /**
     * Before API 28 the name is looked up among running processes by pid. With no match, the empty
     * string fails the check in onCreate.
     */
    private fun currentProcessName(): String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val pid = Process.myPid()
        val manager = getSystemService(
            ActivityManager::class.java
        )
        manager.runningAppProcesses.find { it.pid == pid }?.processName ?: ""
    } else Application.getProcessName()

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets Core rebuild its notification channels whenever the configuration changes.
        core.updateNotificationChannels()
    }
}
