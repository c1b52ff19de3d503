/*
 * Wraps Firebase Analytics. The constants are the event names the rest of the app logs. The two
 * methods forward an event or user property to the Firebase instance held by UFOApplication, then
 * pass a readable copy to L.e. The Size annotations state limits for lint but are not enforced at
 * runtime.
 */
package com.fast.ufovpn.proxy.utils

import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Size
import com.fast.ufovpn.proxy.app.UFOApplication
import com.google.gson.Gson

object FireBaseUtils {

    /**
     * Each constant is passed as an event name, so it must fit the 1 to 40 character range
     * declared on logEvent. For example, update_result carries a ufotype value of close or update
     * from the update dialog.
     */
    const val first_open_ufo="first_open_ufo"

    const val ufo_hot="ufo_hot"

    const val ufo_cold="ufo_cold"

    const val ufo_day="ufo_day"

    const val ship_select="ship_select"

    const val ship_list="ship_list"

    const val user_code="user_code"

    const val vpn="vpn"

    const val vpn_0="vpn_0"

    const val vpn_1="vpn_1"

    const val time_ufo_launch="time_ufo_launch"

    const val ufo_launch="ufo_launch"

    const val mainShow_uf="mainShow_uf"

    const val mainShow_all="mainShow_all"

    const val time_inUFO="time_inUFO"

    const val time_outUFO="time_outUFO"

    const val ufo_cold_ip="ufo_cold_ip"

    const val board_country="board_country"

    const val board_start="board_start"

    const val board_fail="board_fail"

    const val board_success="board_success"

    const val board_ip="board_ip"

    const val board_success_A="board_success_A"

    const val board_fail_A="board_fail_A"

    const val time_board_success="time_board_success"

    const val time_board_fail="time_board_fail"

    const val board_fail_try="board_fail_try"

    const val board_fail_trySuccess="board_fail_trySuccess"//连接失败再连接成功的事件

    const val board_success_T="board_success_T"

    const val ufoConsole_failed="ufoConsole_failed"

    const val ufoConsole_success="ufoConsole_success"

    const val disboard="disboard"

    const val report_board="report_board"

    const val report_disboard="report_disboard"

    const val ip_code="ip_code"

    const val main_back="main_back"

    const val board_start_no="board_start_no"

    const val board_start_total="board_start_total"

    const val disboard_pop_close="disboard_pop_close"

    const val disboard_pop_show="disboard_pop_show"

    const val update_show="update_show"

    const val update_result="update_result"

    const val announcement_show="announcement_show"

    const val announcement_jump="announcement_jump"

    fun logEvent(@Size(min = 1L, max = 40L) name: String, bundle:Bundle?=null){
        // The map exists only for the log line. String values are copied out of the bundle, and a
        // key whose value is missing or not a String shows as an empty string, while Firebase
        // still receives the bundle itself.
        val map= hashMapOf<String,String>()
        if(bundle!=null){
            val keys = bundle.keySet()
            if(keys!=null){
                for(key in keys){
                    val element = bundle.getString(key,"")
                    map[key] = element
                }
            }
        }

        // A null bundle logs the event with no parameters.
        UFOApplication.mFirebaseAnalytics.logEvent(name, bundle)
        // A new Gson instance renders the map as JSON for the log text on every call.
        L.e("FireBase","name==$name  params==${Gson().toJson(map)}")
    }

    /**
     * The name must be 1 to 24 characters and the value at most 36; a null value clears the
     * property in Firebase.
     */
    fun setUserProperty(@NonNull @Size(min = 1L, max = 24L) name: String, @Size(max = 36L) value: String?) {
        UFOApplication.mFirebaseAnalytics.setUserProperty(name,value)
        L.e("FireBase","name==$name  value==$value")
    }
}
