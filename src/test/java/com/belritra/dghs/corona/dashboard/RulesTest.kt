/*
 * Plain JVM checks, without Robolectric, of the percentage rounding, the date round trips through
 * DateUtils and the JSON reading of a day record.
 */
package com.belritra.dghs.corona.dashboard

import com.belritra.dashboardibrary.converter.ObjectConverter
import com.belritra.dghs.corona.dashboard.utils.DateUtils
import com.belritra.dghs.corona.dashboard.utils.PercentageCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

class RulesTest {

    @Test
    fun percentageChangeIsRoundedAndZeroWithoutABase() {
        assertEquals(25.0, PercentageCalculator.calculatePercentage(32, 40), 0.0)
        // 3 to 4 is 33.333..., rounded to 33.33; 3 to 1 is -66.666..., rounded to -66.67.
        assertEquals(33.33, PercentageCalculator.calculatePercentage(3, 4), 0.0)
        assertEquals(-66.67, PercentageCalculator.calculatePercentage(3, 1), 0.0)
        // A zero or missing previous value has no base to compare with, so the change is 0.0.
        assertEquals(0.0, PercentageCalculator.calculatePercentage(0, 4), 0.0)
        assertEquals(0.0, PercentageCalculator.calculatePercentage(null, 4), 0.0)
    }

    @Test
    fun datesReadBackWhatTheyWriteInAnyDefaultLocale() {
        val default = Locale.getDefault()
        // A French default would write month names in French; DateUtils' fixed US locale must keep
        // the round trip working anyway.
        Locale.setDefault(Locale.FRENCH)
        try {
            // Month 0 is January, so the pick becomes 05-01-2026.
            val picked = DateUtils.buildDatePickerStringDate(2026, 0, 5)
            assertEquals("05-01-2026", picked)
            val shown = DateUtils.dateFormatConversion(picked, "dd-MM-yyyy", "dd MMM yyyy")
            assertEquals("05 Jan 2026", shown)
            assertEquals("2026-01-05", DateUtils.dateFormatConversion(shown, "dd MMM yyyy", "yyyy-MM-dd"))
            // All-numeric patterns read alike in any locale, so the default-locale parser gives
            // the expected local midnight.
            assertEquals(SimpleDateFormat("yyyy-MM-dd").parse("2026-01-05")!!.time,
                DateUtils.convertDateToMilliseconds(shown, "dd MMM yyyy"))
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun blankOrBadStatisticsTextGivesNull() {
        // Empty text gives null from Gson itself; text that isn't JSON throws a parse exception,
        // which is caught.
        assertNull(ObjectConverter.stringToStatisticsObject(""))
        assertNull(ObjectConverter.stringToStatisticsObject("not json"))
        assertEquals(12L, ObjectConverter.stringToStatisticsObject("{\"labTest\":12}")!!.labTest)
    }
}
