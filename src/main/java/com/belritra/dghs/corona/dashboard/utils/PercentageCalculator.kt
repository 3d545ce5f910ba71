package com.belritra.dghs.corona.dashboard.utils

import kotlin.math.roundToLong

object PercentageCalculator {

    /**
     * The change from previous to current in percent, rounded to two decimals: 32 then 40 gives
     * 25.0. A missing value or a zero previous gives 0.0.
     */
    fun calculatePercentage(previous: Long?, current: Long?): Double {
        if (previous == null || current == null || previous == 0L) return 0.0
        return ((current - previous) * 100.0 / previous * 100).roundToLong() / 100.0
    }
}
