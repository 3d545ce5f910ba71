/*
 * Sets up the application process. A localization delegate wraps the base and application contexts
 * so the chosen locale applies app-wide. It also installs MultiDex, gets an analytics instance and
 * initialises the dashboard library. Finally it seeds and fetches the remote config values that
 * ForceUpdateActivity reads to decide whether to demand an update.
 */
package com.belritra.dghs.corona.dashboard

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import androidx.multidex.MultiDex
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.belritra.dashboardibrary.CMEDApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.androidannotations.annotations.EApplication

@EApplication
open class App : Application() {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private val localizationDelegate = LocalizationApplicationDelegate(this)

    override fun onCreate() {
        super.onCreate()

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        CMEDApp.init(this, "", "")

        fetchRemoteConfigData()
    }

    override fun attachBaseContext(base: Context) {
        // The delegate's wrapped context is attached first, and MultiDex is installed only once
        // that base context is in place.
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
        MultiDex.install(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored locale after a configuration change, which would otherwise reset
        // it.
        localizationDelegate.onConfigurationChanged(this)
    }

    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    fun fetchRemoteConfigData() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // Seconds a cached fetch stays valid before fetch goes to the server again.
        val cacheExpiration: Long = 5

        val myRemoteDefaultConfigHashMap = hashMapOf<String, Any>()
        // These defaults are returned until fetched values are activated. Because the update flag
        // defaults to false, no update dialog appears until then.
        myRemoteDefaultConfigHashMap[ForceUpdateActivity.KEY_UPDATE_ENABLE] = false
        myRemoteDefaultConfigHashMap[ForceUpdateActivity.KEY_UPDATE_VERSION] = "1.0.0.0"
        myRemoteDefaultConfigHashMap[ForceUpdateActivity.KEY_UPDATE_APP_PACKAGE] = ForceUpdateActivity.APP_PACKAGE
        myRemoteDefaultConfigHashMap[ForceUpdateActivity.KEY_UPDATE_TYPE] = ForceUpdateActivity.UPDATE_TYPE_FORCE
        firebaseRemoteConfig.setDefaults(myRemoteDefaultConfigHashMap)
        firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener {
            if (it.isComplete){
                // Fetched config values must be activated before they are returned.
                firebaseRemoteConfig.activate()
            }
        }
    }
}
