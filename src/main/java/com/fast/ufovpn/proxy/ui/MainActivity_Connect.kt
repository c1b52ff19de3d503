/*
 * Fetches a server list from the "/foreat/" endpoint, turns each entry into a City and, when
 * connecting, picks the fastest reachable one and switches the shadowsocks core to a profile for
 * it. connectFromServer is the entry point: it calls connectServer under a ten-second timeout,
 * pings every returned city in parallel, sorts by delayTime and hands the winner to composeProfile
 * and Core.switchProfile. Both functions read and write shared MainActivity state such as
 * currentCity, currentConnectStartTime, isCancelToConnect, getConnectAdComplete, getAdminSuccess
 * and getFastServerSuccess. Each outcome is reported to Firebase, and an HTTP failure also
 * triggers pingBing as a connectivity probe.
 */
package com.fast.ufovpn.proxy.ui

import android.os.Bundle
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.bean.ConnectCityLists
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.bean.Version
import com.fast.ufovpn.proxy.net.DecryptUtils
import com.fast.ufovpn.proxy.ui.MainActivity.Companion.currentCity
import com.fast.ufovpn.proxy.ui.MainActivity.Companion.isFastServer
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.DialogUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.cyrizo.superfree.utils.PingUtils
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.google.gson.Gson
import com.kongzue.dialogx.dialogs.CustomDialog
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse
import timber.log.Timber
import kotlin.math.ceil

/**
 * Returns the parsed cities, filtered to countryCode's name when one is given, an empty list for
 * state 0, state 401 or any caught exception, and null when a blocking dialog (forbidden or
 * update) has been shown.
 */
suspend fun MainActivity.connectServer(countryCode: City?): ArrayList<City>? {
    var lists = ArrayList<City>()
    try {
        val headLink = "/foreat/"
        var code = ""
        // For a shortName of "US" the query value is "85" followed by 83 - 65 = 18, giving "8518";
        // a shortName shorter than two characters throws here and ends in the catch block.
        if (countryCode != null) {
            // first letter as its char code, second letter as offset from 'A'
            code = "" +
                    countryCode.shortName[0].code +
                    (countryCode.shortName[1].code - 65)
        }
        val request = RxHttp.get(headLink)
        if (code.isNotEmpty())
            request.addQuery("mos", code)
        val netResult = request.toResponse<NetResult>().await()
        // The response is decrypted into a state code plus a JSON payload; the payload is a
        // Version for 401 and a city list for 200.
        val (stateCode, data) = DecryptUtils.decryptForConnect(netResult)
        val bundle = Bundle().apply {
            putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
        }
        FireBaseUtils.logEvent("board_success_A", bundle)
        val bundle1 = Bundle().apply {
            putString("ufosource", headLink)
        }
        FireBaseUtils.logEvent("ufoConsole_success", bundle1)
        // Success events are logged before the state code is checked, so they fire even when the
        // state code is a failure.
        when (stateCode) {
            // State 0 yields an empty list rather than null, so callers treat it like "no servers"
            // instead of a blocked connection.
            0 -> return lists
            401 -> {
                Constants.version = Gson().fromJson(data, Version::class.java)
                DialogUtils.showUpDateDialog(this)
                val bundle = Bundle().apply {
                    putString("ufosource", "console")
                    putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
                }
                FireBaseUtils.logEvent("board_fail", bundle)
                val bundle3 = Bundle().apply {
                    putString("ufosource", "ufoDataType")
                    putString("ufotype", "0")
                }
                FireBaseUtils.logEvent("board_fail_A", bundle3)
                val bundle4 = Bundle().apply {
                    putString(
                        "ufo_s",
                        ceil((System.currentTimeMillis() - currentConnectStartTime) / 1000.0)
                            .toInt()
                            .toString()
                    )
                }
                FireBaseUtils.logEvent("time_board_fail", bundle4)
                return lists
            }
            403 -> {
                DialogUtils.showForBiddenConnectDialog(this)
                return null
            }
            else -> {
                // A true result from showUpDateDialog stops the request with null; any other state
                // that is not 200 is turned into an exception and handled by the catch block.
                if (DialogUtils.showUpDateDialog(this)) {
                    return null
                }
                if (stateCode != 200) {
                    throw Exception("code not 200")
                }
            }
        }
        val cityLists = Gson().fromJson(
            data,
            ConnectCityLists::class.java
        )
        if (cityLists == null || cityLists.size == 0) {
            val bundle1 = Bundle().apply {
                putString("ufosource", "console_null")
                putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
            }
            FireBaseUtils.logEvent("board_fail", bundle1)
        }
        if (cityLists != null && cityLists.isNotEmpty()) {
            getAdminSuccess = true
        }
        // Each item's l array supplies the City's third constructor argument, shortName and
        // parentName in that order, and its data array supplies password, the second constructor
        // argument and the port string at indices 0, 1 and 2.
        for (item in cityLists) {
            val city = City(
                1,
                item.data[1],
                item.l[0]
            )
            city.shortName = item.l[1]
            city.parentName = item.l[2]
            city.password = item.data[0]
            // A port string that is not a number throws NumberFormatException, which sends control
            // to the catch block.
            city.remotePort = item.data[2].toInt()
            lists.add(city)
        }
        if (countryCode == null) {
            return lists
        } else {
            // The filter matches on name, so only cities whose name equals the requested one are
            // kept; no match gives an empty list.
            return ArrayList(lists.filter { it.name == countryCode.name })
        }
    } catch (t: Exception) {
        // Any failure, including parsing and indexing errors, lands here; lists then holds
        // whatever cities were added before the failure.
        t.printStackTrace()
        val bundle1 = Bundle().apply {
            putString("ufosource", "console")
            putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
        }
        FireBaseUtils.logEvent("board_fail", bundle1)
        val bundle3 = Bundle().apply {
            putString("ufosource", "ufoHttp")
            putString("ufotype", "0")
        }
        val bundle4 = Bundle().apply {
            putString(
                "ufo_s",
                ceil((System.currentTimeMillis() - currentConnectStartTime) / 1000.0)
                    .toInt()
                    .toString()
            )
        }
        FireBaseUtils.logEvent("time_board_fail", bundle4)
        FireBaseUtils.logEvent("board_fail_A", bundle3)
        val bundle = Bundle().apply {
            putString("ufosource", "/foreat/")
        }
        FireBaseUtils.logEvent("ufoConsole_failed", bundle)
        // pingBing runs in its own MainScope on the IO dispatcher, so this function returns
        // without waiting for it.
        MainScope().launch(Dispatchers.IO) {
            pingBing()
        }
    }
    return lists
}

/**
 * Reuses the first stored profile whose host equals city.ip; otherwise saves a new profile with
 * the city's credentials and the chacha20-ietf-poly1305 method.
 */
fun composeProfile(city: City): Profile {
    val profile = Profile()
    var globalProfile = profile
    val list = ProfileManager.getAllProfiles()?.filter { it.host == city.ip }
    if (list != null) {
        if (list.isNotEmpty()) {
            profile.id = list[0].id
            globalProfile = list[0]
        }else {
            profile.host = city.ip
            profile.remotePort = city.remotePort
            profile.name = city.name
            profile.password = city.password
            profile.method = "chacha20-ietf-poly1305"
            globalProfile = ProfileManager.createProfile(profile)
        }
    }
    // This second check covers the case where getAllProfiles returned null; after the empty-list
    // branch above it only creates a profile again if the saved host is still null or empty.
    if (list == null || list.isEmpty()) {
        if (globalProfile.host.isNullOrEmpty()) {
            globalProfile.host = city.ip
            globalProfile.remotePort = city.remotePort
            globalProfile.name = city.name
            globalProfile.password = city.password
            globalProfile.method = "chacha20-ietf-poly1305"
            globalProfile = ProfileManager.createProfile(globalProfile)
        }
    }
    return globalProfile
}


/**
 * Runs on MainScope and stops with state Failed if the request and pings together take longer than
 * 10000 ms, because the resulting timeout exception is caught by the outer catch.
 */
fun MainActivity.connectFromServer() = MainScope().launch {
    try {
        withTimeout(10000L) {
            // In fast-server mode every city is requested; otherwise only cities matching
            // currentCity. No current city gives null, which ends in state Failed below.
            val list = if (currentCity.value != null) {
                if (isFastServer()) connectServer(null) else connectServer(currentCity.value!!)
            } else {
                null
            }
            // coroutineScope suspends until every ping launched in it has finished, so the sort
            // below sees all ping results.
            coroutineScope {
                list?.forEach {
                    launch(Dispatchers.IO) {
                        PingUtils.getPingTime(it)
                    }
                }
            }
            Timber.e(Gson().toJson(list))
            // Cities without a delayTime are dropped after sorting, so list2[0], when present, has
            // the lowest measured delay.
            val list2 = list?.sortedBy { it.delayTime }?.filter { it.delayTime != null }
            // A cancel requested while the request or pings were running ends the attempt as
            // Failed and clears getConnectAdComplete.
            if (isCancelToConnect || connectToServerScope?.isCancelled == true) {
                changeState(BaseService.State.Failed)
                getConnectAdComplete = false
                return@withTimeout
            }
            if (list2 == null) {
                changeState(BaseService.State.Failed)
                return@withTimeout
            }
            if (list2.isNotEmpty() && list2[0].delayTime == null) {
                val bundle = Bundle().apply {
                    putString("ufosource", "list_test")
                    putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
                }
                FireBaseUtils.logEvent("board_fail", bundle)
            }
            var hintDialog: CustomDialog? = null
            // An empty list2 means no city answered a ping; the user then sees a hint dialog that
            // is dismissed after 2000 ms, and the state becomes Failed.
            if (list2.isNotEmpty() && list2[0].delayTime != null) {
                val bundle2 = Bundle().apply {
                    putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
                }
                FireBaseUtils.logEvent("board_success_T", bundle2)
                getAdminSuccess = true
            } else {
                MainScope().launch {
                    hintDialog =
                        DialogUtils.showHintDialog(
                            this@connectFromServer,
                            "Connection is busy, please check your network"
                        )
                    launch(Dispatchers.IO) {
                        delay(2000L)
                        launch(Dispatchers.Main) {
                            hintDialog?.dismiss()
                        }
                    }
                }
                changeState(BaseService.State.Failed)
                val bundle2 = Bundle().apply {
                    putString(
                        "ufo_s",
                        ceil((System.currentTimeMillis() - currentConnectStartTime) / 1000.0)
                            .toInt()
                            .toString()
                    )
                }
                FireBaseUtils.logEvent("time_board_fail", bundle2)
                return@withTimeout
            }
            // The chosen city is kept both in UFOApplication and as JSON under
            // "connectedCountryStr" in the default MMKV store.
            UFOApplication.connectedCity = list2[0]
            MMKV.defaultMMKV()
                .encode("connectedCountryStr", Gson().toJson(list2[0]))
            val city = list2[0]
            Timber.e(
                "country==" + city.parentName
                        + "  city==" + city.name
                        + "  ip==" + city.ip + " delayTime==" + city.delayTime
            )
            FireBaseUtils.setUserProperty("board_ip", city.ip)
            FireBaseUtils.setUserProperty("board_country", city.shortName)
            // The profile must be saved before switchProfile, because the switch is made by
            // profile id.
            val profile = composeProfile(city)
            Core.switchProfile(profile.id)
            // Cancellation is checked again after the profile switch, because isCancelToConnect
            // can change while this coroutine runs.
            if (!isActive || isCancelToConnect) {
                return@withTimeout
            }
            getFastServerSuccess = true
            // Only when getConnectAdComplete is already true does this path start the animation
            // and connect(), then clear the flag; otherwise it only records getFastServerSuccess.
            if (getConnectAdComplete) {
                val bundle2 = Bundle().apply {
                    putString(
                        "ufo_s",
                        ceil((System.currentTimeMillis() - currentConnectStartTime) / 1000.0)
                            .toInt()
                            .toString()
                    )
                }
                FireBaseUtils.logEvent("time_board_success", bundle2)
                changeConnectAnimation()
                connect()
                getConnectAdComplete = false
            }

        }
    } catch (e: Exception) {
        // Elapsed time is reported in whole seconds rounded up: 2300 ms since
        // currentConnectStartTime gives ceil(2.3) = 3.
        changeState(BaseService.State.Failed)
        val bundle2 = Bundle().apply {
            putString("ufosource", "console")
            putString("ufotype", if (isFastServer()) "ufo" else currentCity.value!!.shortName)
        }
        FireBaseUtils.logEvent("board_fail", bundle2)
        val bundle2_1 = Bundle().apply {
            putString(
                "ufo_s",
                ceil((System.currentTimeMillis() - currentConnectStartTime) / 1000.0)
                    .toInt()
                    .toString()
            )
        }
        FireBaseUtils.logEvent("time_board_fail", bundle2_1)
        Timber.e(e)
    }
}

/**
 * Logs an attempt, then pings bing.com; only a non-null ping time leads to a second event carrying
 * the level PingUtils derives from it.
 */
suspend fun MainActivity.pingBing() {
    FireBaseUtils.logEvent("board_fail_try")
    PingUtils.getPingTime("bing.com")?.let { time ->
        val bundle = Bundle().apply {
            putString("ufotype", PingUtils.getPingLevel(time.toDouble()))
        }
        FireBaseUtils.logEvent("board_fail_trySuccess", bundle)
    }
}
