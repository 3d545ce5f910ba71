// Stand-in for the localization library's application delegate (not served here). The app's locale
// is the one the process starts with; contexts that show another are given a copy in that locale.
package com.akexorcist.localizationactivity.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class LocalizationApplicationDelegate(application: Application) {
    private val locale: Locale = Locale.getDefault()

    fun attachBaseContext(context: Context): Context = applyLocale(context)

    fun onConfigurationChanged(context: Context) {
        Locale.setDefault(locale)
    }

    fun getApplicationContext(applicationContext: Context): Context = applyLocale(applicationContext)

    private fun applyLocale(context: Context): Context {
        if (context.resources.configuration.locales[0] == locale) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
