package com.belritra.dghs.corona.dashboard.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates are read and written in one fixed locale, so "dd MMM yyyy" parses what it formats.
 */
object DateUtils {
    private val locale = Locale.US

    /**
     * A date picker's pick as "dd-MM-yyyy"; its month counts from zero.
     */
    fun buildDatePickerStringDate(year: Int, month: Int, dayOfMonth: Int): String =
        String.format(locale, "%02d-%02d-%04d", dayOfMonth, month + 1, year)

    fun dateFormatConversion(date: String, fromPattern: String, toPattern: String): String =
        formatDate(SimpleDateFormat(fromPattern, locale).parse(date)!!, toPattern)

    fun convertDateToMilliseconds(date: String?, pattern: String): Long =
        SimpleDateFormat(pattern, locale).parse(date!!)!!.time

    fun formatDate(date: Date, pattern: String): String = SimpleDateFormat(pattern, locale).format(date)
}
