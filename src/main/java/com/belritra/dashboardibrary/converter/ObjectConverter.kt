/*
 * Turns a day record into JSON text and back with one shared Gson; the dashboard stores
 * yesterday's record this way in the preference, and tests read it back.
 */
package com.belritra.dashboardibrary.converter

import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import com.google.gson.Gson
import com.google.gson.JsonParseException

object ObjectConverter {
    private val gson = Gson()

    /**
     * Blank or malformed text gives null.
     */
    fun stringToStatisticsObject(json: String?): Statistic? = try {
        gson.fromJson(json, Statistic::class.java)
    } catch (ex: JsonParseException) {
        null
    }

    fun statisticsObjectToString(statistic: Statistic?): String = gson.toJson(statistic)
}
