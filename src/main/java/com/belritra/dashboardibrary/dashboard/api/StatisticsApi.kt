package com.belritra.dashboardibrary.dashboard.api

import android.util.Log
import com.belritra.dashboardibrary.CMEDApp
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import com.google.gson.Gson
import java.io.IOException
import java.net.URL

/**
 * The statistics API: statistics?from=yyyy-MM-dd&to=yyyy-MM-dd answers the day records in that
 * range, oldest first. It blocks, so callers run it off the main thread.
 */
object StatisticsApi {

    /**
     * Either bound may be left out. When the server can't be reached, no records are given.
     */
    fun getStatistics(from: String?, to: String?): List<Statistic> {
        val query = listOfNotNull(from?.let { "from=$it" }, to?.let { "to=$it" }).joinToString("&")
        return try {
            URL(CMEDApp.baseUrl + "statistics?" + query).openStream().reader().use {
                Gson().fromJson(it, Array<Statistic>::class.java).toList()
            }
        } catch (ex: IOException) {
            Log.w("StatisticsApi", "statistics could not be loaded", ex)
            emptyList()
        }
    }
}
