/*
 * Checks the app's start under Robolectric: the application and its hand-off to CMEDApp, the
 * remote config defaults, the locale the application context keeps, and the forced-update dialog.
 * startWithPublished sets remote values, has the app fetch them and only then starts MainActivity,
 * so the update decision sees them. The After method publishes an empty map so one test's values
 * don't reach the next.
 */
package com.belritra.dghs.corona.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.belritra.dashboardibrary.CMEDApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @After
    fun unpublish() = FirebaseRemoteConfig.publish(emptyMap())

    private fun startWithPublished(values: Map<String, Any>): MainActivity {
        FirebaseRemoteConfig.publish(values)
        (RuntimeEnvironment.getApplication() as App).fetchRemoteConfigData()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun startsWithTheRemoteDefaultsAndNoUpdateDialog() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(App_::class.java, app.javaClass)
        assertSame(app, CMEDApp.getApp())
        // No test here calls serve, so the base URL is the one set when the app started.
        assertEquals("http://127.0.0.1:8080/", CMEDApp.baseUrl)
        val config = FirebaseRemoteConfig.getInstance()
        // With nothing published these are the in-app defaults: updates off, remote version
        // 1.0.0.0.
        assertFalse(config.getBoolean(ForceUpdateActivity.KEY_UPDATE_ENABLE))
        assertEquals("1.0.0.0", config.getString(ForceUpdateActivity.KEY_UPDATE_VERSION))

        startWithPublished(emptyMap())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun applicationContextKeepsTheAppLocale() {
        val app = RuntimeEnvironment.getApplication()
        // Switching the qualifiers to French changes the application's own resources, while its
        // application context must stay in Locale.US.
        RuntimeEnvironment.setQualifiers("fr")
        assertEquals(Locale.FRENCH.language, app.resources.configuration.locales[0].language)
        assertEquals(Locale.US, app.applicationContext.resources.configuration.locales[0])
    }

    @Test
    fun higherRemoteVersionForcesAnUpdateThroughTheStore() {
        // A version above the installed one, with updates on, must show a dialog that cancelling
        // can't dismiss; its positive button opens the store page.
        val activity = startWithPublished(mapOf("is_update" to true, "version" to "1.0.1"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the click's work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.cmed.dghs.dashboard",
            shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun remoteVersionNotAboveInstalledShowsNoDialog() {
        // A version equal to the installed one, in three or four parts, and a lower one must all
        // leave no dialog; each pass starts a fresh activity.
        for (version in listOf("1.0.0", "1.0.0.0", "0.9.10")) {
            startWithPublished(mapOf("is_update" to true, "version" to version))
            assertNull(version, ShadowAlertDialog.getLatestAlertDialog())
        }
    }
}
