/*
 * Runs MainActivity against a local statistics server and checks the dashboard's totals, changes
 * and pull-to-refresh. Rows are date, labTest, totalConfirmed, totalDeath, recovered, and the last
 * row served is today. startDashboard waits until the lab test count has text, which happens only
 * after the background load has posted to the UI thread.
 */
package com.belritra.dghs.corona.dashboard

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belritra.dashboardibrary.R
import com.belritra.dashboardibrary.binder.TextViewBind
import com.belritra.dashboardibrary.converter.ObjectConverter
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import kotlinx.android.synthetic.main.activity_main.swipeRefresh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.color(id: Int) = findViewById<TextView>(id).currentTextColor

    private fun startDashboard(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.labTestCount).text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTodaysTotalsAgainstYesterdays() {
        // Three days are served, so the fragment must take the last two rows, not the first two.
        serve("${day(2)},1,1,1,1", "${day(1)},1000,200,10,150", "${day(0)},1234,250,9,180")
        val activity = startDashboard()

        assertEquals("1,234", activity.text(R.id.labTestCount))
        assertEquals("250", activity.text(R.id.confirmedCount))
        assertEquals("9", activity.text(R.id.deathCount))
        assertEquals("180", activity.text(R.id.recoveredCount))
        // Lab tests: (1234-1000)*100/1000 = 23.4; confirmed: 50/200 = 25.0; deaths: -1/10 = -10.0,
        // shown with no minus sign; recovered: 30/150 = 20.0.
        assertEquals("23.4%", activity.text(R.id.labTestPercentage))
        assertEquals("25.0%", activity.text(R.id.confirmedPercentage))
        assertEquals("10.0%", activity.text(R.id.deathPercentage))
        assertEquals("20.0%", activity.text(R.id.recoveredPercentage))
        // 250 confirmed out of 1234 tests is 20.2593%, rounded to 20.26.
        assertEquals("Confirmed  (20.26%)", activity.text(R.id.confirmedLabel))
        // A rise in confirmed shows red, a fall in deaths ash green.
        assertEquals(activity.getColor(R.color.colorRed), activity.color(R.id.confirmedPercentage))
        assertEquals(activity.getColor(R.color.colorAshGreen), activity.color(R.id.deathPercentage))
        // Yesterday's row, stored as JSON text, must read back equal field by field.
        assertEquals(Statistic(1000, 200, 10, 150),
            ObjectConverter.stringToStatisticsObject(TextViewBind.pref.yesterdayStatisticsDto().get()))
    }

    @Test
    fun swipeReloadsTheDashboardAndClearsTheSpinner() {
        val csv = serve("${day(1)},1000,200,10,150", "${day(0)},1234,250,9,180")
        val activity = startDashboard()
        // The served file is rewritten before the swipe, so only a fresh request can show 2,000.
        writeRows(csv, "${day(1)},1000,200,10,150", "${day(0)},2000,250,9,180")

        val layout = activity.swipeRefresh
        // The listener the activity registered is private, so it is read by reflection and called
        // as a swipe would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        layout.isRefreshing = true
        listener.onRefresh()
        waitFor { activity.text(R.id.labTestCount) == "2,000" }
        // The spinner is still on once the new numbers show and must be off within three seconds
        // of main-looper time.
        assertTrue(layout.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(layout.isRefreshing)
    }
}
