package com.belritra.dghs.corona.dashboard

import android.widget.TextView
import com.belritra.dashboardibrary.R
import com.github.mikephil.charting.charts.LineChart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, its host here, against the statistics server on this machine
 * (the app's own setting), and prints what the dashboard shows. Run by the README's start command;
 * the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val chart = activity.findViewById<LineChart>(R.id.chart)
        waitFor { activity.findViewById<TextView>(R.id.labTestCount).text.isNotEmpty() && chart.data != null }
        println("Dashboard in fragment_holder: " + activity.supportFragmentManager.findFragmentById(R.id.fragment_holder))
        for (id in listOf(R.id.labTestCount, R.id.labTestPercentage, R.id.confirmedLabel, R.id.confirmedCount,
                R.id.confirmedPercentage, R.id.deathCount, R.id.deathPercentage, R.id.recoveredCount,
                R.id.recoveredPercentage, R.id.fromDate, R.id.toDate)) {
            println(activity.resources.getResourceEntryName(id) + ": " + activity.findViewById<TextView>(id).text)
        }
        chart.data!!.dataSets.forEach { set -> println("Chart ${set.label}: " + set.values.map { it.y.toLong() }) }
    }
}
