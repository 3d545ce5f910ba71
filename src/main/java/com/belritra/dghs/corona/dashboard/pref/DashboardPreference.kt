package com.belritra.dghs.corona.dashboard.pref

import org.androidannotations.annotations.sharedpreferences.SharedPref

/**
 * Keeps yesterday's totals as JSON, so today's can be compared with them.
 */
@SharedPref(SharedPref.Scope.UNIQUE)
interface DashboardPreference {
    fun yesterdayStatisticsDto(): String
}
