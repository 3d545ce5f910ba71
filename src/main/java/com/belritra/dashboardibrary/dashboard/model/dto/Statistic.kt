package com.belritra.dashboardibrary.dashboard.model.dto

/**
 * One day's totals, as the statistics API sends them.
 */
data class Statistic(
    var labTest: Long? = null,
    var totalConfirmed: Long? = null,
    var totalDeath: Long? = null,
    var recovered: Long? = null
)
