/*
 * Base activity that checks remote config for a newer required version and, if the installed one
 * is older, shows a dialog that can only send the user to the store listing. setupAppsUpdateConfig
 * reads the flag, target version and package name, compares the versions part by part, and opens
 * forceUpdateDialog. That dialog's button calls redirectToPlayStore. Subclasses decide when to run
 * the check, and they also get a shared swipe-refresh colour scheme.
 */
package com.belritra.dghs.corona.dashboard

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

abstract class ForceUpdateActivity : AppCompatActivity() {

    companion object {
        /**
         * These values and keys are shared with App, which registers them as remote config
         * defaults.
         */
        const val UPDATE_TYPE_FORCE = "force"
        const val UPDATE_TYPE_FLEXIBLE = "flexible"
        const val KEY_UPDATE_TYPE = "update_type"
        const val KEY_UPDATE_ENABLE = "is_update"
        const val KEY_UPDATE_VERSION = "version"
        const val KEY_UPDATE_APP_PACKAGE = "app_package"
        const val APP_PACKAGE = "com.cmed.dghs.dashboard"
    }

    fun setupAppsUpdateConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        if (remoteConfig.getBoolean(KEY_UPDATE_ENABLE)) {
            val newVersion = remoteConfig.getString(KEY_UPDATE_VERSION)
            // Letters and hyphens are stripped, so a versionName like 1.2.3-beta parses as 1.2.3.
            val currentVersion = this.appVersion.replace("[a-zA-Z]|-".toRegex(), "")
            val appPackageName = remoteConfig.getString(KEY_UPDATE_APP_PACKAGE)
            var currentReading: List<Int> = emptyList()
            var newReading: List<Int> = emptyList()
            try {
                newReading = newVersion.split(".").map { it.toInt() }
                // If the remote version fails to parse, the exception fires before the installed
                // version is read. Both lists then stay empty and the difference is 0, so no
                // dialog appears.
                currentReading = currentVersion.split(".").map { it.toInt() }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // Parts are compared in turn as numbers, a missing part counting as 0, so 1.2.10 is
            // below 1.3.0 and 1.0.0.0 equals 1.0.0.
            val difference = (0 until maxOf(newReading.size, currentReading.size))
                .map { newReading.getOrElse(it) { 0 }.compareTo(currentReading.getOrElse(it) { 0 }) }
                .firstOrNull { it != 0 } ?: 0
            // Only a strictly newer remote version triggers the dialog; equal or older ones do
            // nothing.
            if (difference > 0)
              this.forceUpdateDialog(appPackageName)
        }
    }

    private val appVersion: String
        get() = App_.getInstance().packageManager.getPackageInfo(App_.getInstance().packageName, PackageManager.GET_ACTIVITIES).versionName

    private fun forceUpdateDialog(appPackageName: String) {
        // The dialog cannot be cancelled and has one button, so the only way out is going to the
        // store.
        AlertDialog.Builder(this)
            .setTitle(App_.getInstance().getString(R.string.message_force_update_title))
            .setMessage(App_.getInstance().getString(R.string.message_force_update_message))
            .setPositiveButton(
                App_.getInstance().getString(R.string.label_update)) { _, _ -> redirectToPlayStore(this, appPackageName) }
            .setCancelable(false)
            .create().show()
    }

    private fun redirectToPlayStore(context: Activity, appPackageName: String) {
        try {
            // Tries the store app's market link first. If starting it throws, it opens the same
            // listing as a web page.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${appPackageName}")))
        } catch (ex: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${appPackageName}")))
        }
    }

    fun setSwipeColorSchemeColors(swipeRefreshLayout: SwipeRefreshLayout?) {
        if (swipeRefreshLayout == null) return
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.colorRed),
            ContextCompat.getColor(this, R.color.colorBlue)
        )
    }
}
