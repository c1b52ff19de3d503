/*
 * Decides whether ads may be shown by reading per-placement click and show counters from the
 * default MMKV store and comparing them with the limits returned by GoogleAdUtils.getGoogleAd().
 * The first access to the object runs both reset routines, so stale counters and an expired
 * double-click flag are cleared before the first limit query in a process. isAllowShowAd checks
 * the double-click flag and the totals across all five placements, and each isNeedShow* method
 * checks one placement's own click count and then its show count. This object only reads and
 * zeroes the counters and never increments them.
 */
package com.fast.ufovpn.proxy.google

import com.tencent.mmkv.MMKV
import timber.log.Timber

object AdLimitUtils {
    /**
     * Runs once, when AdLimitUtils is first touched. Both reset methods are public, so callers can
     * repeat them later in the same process.
     */
    init {
        resetDailyAdCounters()
        resetDoubleClickState()
    }

    /**
     * 双击标记超过16小时后清除
     */
    fun resetDoubleClickState() {
        val doubleClickTime = MMKV.defaultMMKV().getLong("doubleClickTime", 0L)
        // A stored time of 0 means no flag time is recorded, so there is nothing to expire and the
        // flag is left untouched.
        if (doubleClickTime == 0L) {
            return
        }
        // 16 h is 57,600,000 ms. For example, a flag stamped at 10:00 is cleared by the first call
        // made at or after 02:00 the next day.
        if (System.currentTimeMillis() - doubleClickTime >= 16 * 60 * 60 * 1000L) {
            MMKV.defaultMMKV().putBoolean("doubleClickStr", false)
            MMKV.defaultMMKV().putLong("doubleClickTime", 0L)
        }

    }

    /**
     * 距上次记录时间超过24小时后，重置各广告位的点击和展示次数
     */
    fun resetDailyAdCounters() {
        val appOpenTime = MMKV.defaultMMKV().getLong("appOpenTime", 0L)
        //初始化时间
        if (appOpenTime == 0L) {
            // On the very first run, only the window start is stored. The counters keep their MMKV
            // default of 0.
            MMKV.defaultMMKV().putLong("appOpenTime", System.currentTimeMillis())
            return
        }
        // The window is measured from the stored stamp, not from midnight. 24 h is 86,400,000 ms.
        if (System.currentTimeMillis() - appOpenTime >= 24 * 60 * 60 * 1000L) {
            MMKV.defaultMMKV().putInt("loadingAdClickTimes", 0)
            MMKV.defaultMMKV().putInt("loadingAdShowTimes", 0)
            MMKV.defaultMMKV().putInt("connectAdClickTimes", 0)
            MMKV.defaultMMKV().putInt("connectAdShowTimes", 0)
            MMKV.defaultMMKV().putInt("resultAdClickTimes", 0)
            MMKV.defaultMMKV().putInt("resultAdShowTimes", 0)
            MMKV.defaultMMKV().putInt("homeAdClickTimes", 0)
            MMKV.defaultMMKV().putInt("homeAdShowTimes", 0)
            MMKV.defaultMMKV().putInt("mainBackAdClickTimes", 0)
            MMKV.defaultMMKV().putInt("mainBackAdShowTimes", 0)

            // Re-anchoring to now means the next window starts when this reset happened, not at
            // the old stamp plus 24 h.
            MMKV.defaultMMKV().putLong("appOpenTime", System.currentTimeMillis())
        }
    }

    /**
     * 判断是否允许展示广告
     *
     * 1、总的展示 广告次数
     * 2、总的点击 广告次数
     */
    fun isAllowShowAd(): Boolean {
        // The flag blocks every ad before any counter is read, and resetDoubleClickState is the
        // only method here that clears it.
        if (MMKV.defaultMMKV().getBoolean("doubleClickStr", false)) {
            Timber.e("两次点击事件 不展示广告")
            return false
        }

        val loadingAdClickTimes = MMKV.defaultMMKV().getInt("loadingAdClickTimes", 0)
        val loadingAdShowTimes = MMKV.defaultMMKV().getInt("loadingAdShowTimes", 0)

        val connectAdClickTimes = MMKV.defaultMMKV().getInt("connectAdClickTimes", 0)
        val connectAdShowTimes = MMKV.defaultMMKV().getInt("connectAdShowTimes", 0)

        val resultAdClickTimes = MMKV.defaultMMKV().getInt("resultAdClickTimes", 0)
        val resultAdShowTimes = MMKV.defaultMMKV().getInt("resultAdShowTimes", 0)

        val homeAdClickTimes = MMKV.defaultMMKV().getInt("homeAdClickTimes", 0)
        val homeAdShowTimes = MMKV.defaultMMKV().getInt("homeAdShowTimes", 0)

        val mainBackAdClickTimes = MMKV.defaultMMKV().getInt("mainBackAdClickTimes", 0)

        val mainBackAdShowTimes = MMKV.defaultMMKV().getInt("mainBackAdShowTimes", 0)

        // The totals add up all five placements. For example, shows of 3+2+1+0+4 = 10 against an
        // app_showTimes of 10 fail the check below, because the comparison is >=.
        val showTimes =
            loadingAdShowTimes + connectAdShowTimes + resultAdShowTimes + homeAdShowTimes + mainBackAdShowTimes
        val clickTimes =
            loadingAdClickTimes + connectAdClickTimes + resultAdClickTimes + homeAdClickTimes + mainBackAdClickTimes


        val googleAd = GoogleAdUtils.getGoogleAd()
        // Clicks are checked before shows. With >=, a limit of N allows N events and then blocks,
        // and a limit of 0 blocks at once because the counters start at 0.
        if (clickTimes >= googleAd.app_clickTimes) {
            Timber.e("当前广告点击次数$clickTimes  总的点击次数${googleAd.app_clickTimes}")
            return false
        }
        if (showTimes >= googleAd.app_showTimes) {
            Timber.e("当前广告展示次数$showTimes  总的展示次数${googleAd.app_showTimes}")
            return false
        }

        return true
    }

    /**
     * Uses the connect placement's own limits only. It ignores the double-click flag and the
     * cross-placement totals. The show count is read and logged only when the click check passes.
     */
    fun isNeedShowConnectAd(): Boolean {

        val connectAdClickTimes = MMKV.defaultMMKV().getInt("connectAdClickTimes", 0)
        val googleAd = GoogleAdUtils.getGoogleAd()
        Timber.e("connect 当前广告点击次数$connectAdClickTimes  总的点击次数${googleAd.connect.clickTimes}")
        if (connectAdClickTimes >= googleAd.connect.clickTimes) {
            return false
        }

        val connectAdShowTimes = MMKV.defaultMMKV().getInt("connectAdShowTimes", 0)
        Timber.e("connect 当前广告显示次数$connectAdShowTimes  总的显示次数${googleAd.connect.showTimes}")
        if (connectAdShowTimes >= googleAd.connect.showTimes) {
            return false
        }
        return true
    }

    /**
     * Same click-then-show check as isNeedShowConnectAd, using the homeAd* counters against
     * googleAd.home.
     */
    fun isNeedShowHomeListAd(): Boolean {
        val homeAdClickTimes = MMKV.defaultMMKV().getInt("homeAdClickTimes", 0)
        val googleAd = GoogleAdUtils.getGoogleAd()
        Timber.e("home 当前广告点击次数$homeAdClickTimes  总的点击次数${googleAd.home.clickTimes}")
        if (homeAdClickTimes >= googleAd.home.clickTimes) {
            return false
        }

        val homeAdShowTimes = MMKV.defaultMMKV().getInt("homeAdShowTimes", 0)
        Timber.e("home 当前广告显示次数$homeAdShowTimes  总的显示次数${googleAd.home.showTimes}")
        if (homeAdShowTimes >= googleAd.home.showTimes) {
            return false
        }
        return true
    }

    /**
     * Same two-step check, using the loadingAd* counters against googleAd.loading.
     */
    fun isNeedShowLoadingAd(): Boolean {
        val loadingAdClickTimes = MMKV.defaultMMKV().getInt("loadingAdClickTimes", 0)
        val googleAd = GoogleAdUtils.getGoogleAd()
        Timber.e("loading 当前广告点击次数$loadingAdClickTimes  总的点击次数${googleAd.loading.clickTimes}")
        if (loadingAdClickTimes >= googleAd.loading.clickTimes) {
            return false
        }

        val loadingAdShowTimes = MMKV.defaultMMKV().getInt("loadingAdShowTimes", 0)

        Timber.e("loading 当前广告显示次数$loadingAdShowTimes  总的显示次数${googleAd.loading.showTimes}")
        if (loadingAdShowTimes >= googleAd.loading.showTimes) {
            return false
        }
        return true
    }

    /**
     * Same two-step check, using the mainBackAd* counters against googleAd.mainBack.
     */
    fun isNeedShowMainBackAd(): Boolean {
        val mainBackAdClickTimes = MMKV.defaultMMKV().getInt("mainBackAdClickTimes", 0)
        val googleAd = GoogleAdUtils.getGoogleAd()
        Timber.e("mainBack 当前广告点击次数$mainBackAdClickTimes  总的点击次数${googleAd.mainBack.clickTimes}")
        if (mainBackAdClickTimes >= googleAd.mainBack.clickTimes) {
            return false
        }

        val mainBackAdShowTimes = MMKV.defaultMMKV().getInt("mainBackAdShowTimes", 0)

        Timber.e("mainBack 当前广告显示次数$mainBackAdShowTimes  总的显示次数${googleAd.mainBack.showTimes}")
        if (mainBackAdShowTimes >= googleAd.mainBack.showTimes) {
            return false
        }
        return true
    }

    /**
     * Same two-step check, using the resultAd* counters against googleAd.result.
     */
    fun isNeedShowResultAd(): Boolean {
        val resultAdClickTimes = MMKV.defaultMMKV().getInt("resultAdClickTimes", 0)
        val googleAd = GoogleAdUtils.getGoogleAd()
        Timber.e("result 当前广告点击次数$resultAdClickTimes  总的点击次数${googleAd.result.clickTimes}")
        if (resultAdClickTimes >= googleAd.result.clickTimes) {
            return false
        }

        val resultAdShowTimes = MMKV.defaultMMKV().getInt("resultAdShowTimes", 0)

        Timber.e("result 当前广告显示次数$resultAdShowTimes  总的显示次数${googleAd.result.showTimes}")
        if (resultAdShowTimes >= googleAd.result.showTimes) {
            return false
        }
        return true
    }
}
