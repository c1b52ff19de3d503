package com.cyrizo.superfree.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

import androidx.annotation.NonNull

import com.safedk.android.utils.Logger

object MarketTools {
   //google market
    const val GOOGLE_BRAND = "GOOGLE"
    const val GOOGLE_PACKAGE_NAME = "com.android.vending"
    const val SCHEMA_URL_DINGDING = "com.alibaba.android.rimet"

    fun isCheckMarket(mPackageName: String, mContext: Context): Boolean {
        return isInstalled(mPackageName, mContext)
    }

    fun isInstalled(@NonNull mPackageName: String, mContext: Context): Boolean {
        var packageInfo: PackageInfo? = null
        if (mPackageName.isEmpty()) return false
        try {
            packageInfo = mContext.packageManager
                .getPackageInfo(mPackageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        // getPackageInfo throws NameNotFoundException for unknown packages, and the empty catch
        // leaves packageInfo null, so the answer is false.
        return packageInfo != null
    }


    fun startGooglePlay(mContext: Context, mPackageName: String): Boolean {
        if (isCheckMarket(GOOGLE_PACKAGE_NAME, mContext)) {
            try {
                val uri = Uri.parse("market://details?id=" + mPackageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage(GOOGLE_PACKAGE_NAME)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                safedkStartActivity(mContext, intent)
                return true //去google商店成功
            } catch (e: Exception) {
            }
        }
        Toast.makeText(mContext, "Please install Google Play.", Toast.LENGTH_SHORT).show()
        return false //跳转失败表示没有google商店
    }

    @JvmStatic
    fun safedkStartActivity(
        context: Context?,
        intent: Intent?
    ) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) return
        context!!.startActivity(intent)
    }


}
