/*
 * Checks the details chart inside MainActivity: the first week is drawn with its labels and no
 * legend, and picking a from date must update the view model, the shown date and the chart, and
 * set the to picker's earliest date.
 */
package com.belritra.dghs.corona.dashboard

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.belritra.dashboardibrary.R
import com.belritra.dashboardibrary.details.view.DghsDetailsFragment
import com.belritra.dghs.corona.dashboard.details.viewmodel.DetailsViewModel
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DetailsTest {

    @Test
    fun chartShowsTheWeekAndEachPickReloadsIt() {
        // Ten rows from nine days back to today; n days back has confirmed 100-n and deaths 10-n,
        // so values rise toward today.
        serve(*(9L downTo 0L).map { "${day(it)},${1000 + it},${100 - it},${10 - it},50" }.toTypedArray())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.chart)
        waitFor { chart.data != null }

        assertFalse(chart.legend.isEnabled)
        val (confirmed, deaths) = chart.data!!.dataSets
        assertEquals("Confirmed", confirmed.label)
        assertEquals("Death", deaths.label)
        // Only the last eight rows fall in the first range, so confirmed reads 93 up to 100,
        // oldest first.
        assertEquals((7 downTo 0).map { 100f - it }, confirmed.values.map { it.y })
        assertEquals((7 downTo 0).map { 10f - it }, deaths.values.map { it.y })

        val from = LocalDate.now().minusDays(3)
        activity.findViewById<View>(R.id.fromDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker's month counts from zero, hence monthValue - 1.
        picker.updateDate(from.year, from.monthValue - 1, from.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val details = activity.supportFragmentManager.fragments.filterIsInstance<DghsDetailsFragment>().single()
        val viewModel = ViewModelProviders.of(details).get(DetailsViewModel::class.java)
        val shown = from.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US))
        assertEquals(shown, viewModel.fromDate.get())
        assertEquals(shown, activity.findViewById<TextView>(R.id.fromDate).text.toString())
        // The query form is yyyy-MM-dd, which is what LocalDate's toString gives.
        assertEquals(from.toString(), viewModel.queryFromDate.get())
        // Three days back to today gives four points.
        waitFor { chart.data!!.dataSets[0].values.size == 4 }

        activity.findViewById<View>(R.id.toDate).performClick()
        val toPicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The to picker's earliest date is the chosen from date at local midnight, so a to date
        // before from can't be picked.
        assertEquals(from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), toPicker.datePicker.minDate)
    }
}
