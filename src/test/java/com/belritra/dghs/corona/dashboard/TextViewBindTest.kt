/*
 * Drives TextViewBind's setters on bare TextViews and checks text, visibility, arrow drawable and
 * colour. bound applies a setter to a new view and text returns what the view then shows. The
 * change tests first put yesterday's JSON into the shared preference, since setPercentage reads
 * yesterday's record from there.
 */
package com.belritra.dghs.corona.dashboard

import android.view.View
import android.widget.TextView
import com.belritra.dashboardibrary.R
import com.belritra.dashboardibrary.binder.TextViewBind
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextViewBindTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun bound(bind: (TextView) -> Unit) = TextView(app).also(bind)

    private fun text(bind: (TextView) -> Unit) = bound(bind).text.toString()

    private fun assertArrow(arrow: Int, color: Int, view: TextView) {
        // The left compound drawable is the arrow; Robolectric's shadow reports its resource id.
        assertEquals(arrow, shadowOf(view).compoundDrawablesWithIntrinsicBoundsLeft)
        assertEquals(app.getColor(color), view.currentTextColor)
    }

    @Test
    fun countsAndShares() {
        assertEquals("0", text { TextViewBind.setCount(it, null) })
        // Counts are grouped by thousands, and a null count shows 0.
        assertEquals("1,234,567", text { TextViewBind.setCount(it, 1234567) })
        // The share is confirmed out of lab tests, 25 of 200 being 12.5%; with no lab test count
        // only the label shows.
        assertEquals("Confirmed  (12.5%)", text { TextViewBind.setConfirm(it, Statistic(200, 25)) })
        assertEquals("Confirmed ", text { TextViewBind.setConfirm(it, Statistic(totalConfirmed = 25)) })
        // 30 of 120 is 25%, shown after the count with no decimal.
        assertEquals("30 (25%)", text { TextViewBind.setPercentageRespectToCurrentStatistics(it, 120, 30) })
        // An empty title after Notice leaves Notice in place.
        assertEquals("Notice", text { TextViewBind.setTitle(it, "Notice"); TextViewBind.setTitle(it, "") })
    }

    @Test
    fun changeAgainstYesterdayColoursEachTypeItsOwnWay() {
        val today = Statistic(80, 30, 5, 20)
        // With an empty stored record there is nothing to compare with, so the change view is
        // hidden.
        TextViewBind.pref.yesterdayStatisticsDto().put("")
        val labTests = bound { TextViewBind.setPercentage(it, today, 1) }
        assertEquals(View.GONE, labTests.visibility)

        TextViewBind.pref.yesterdayStatisticsDto().put("""{"labTest":100,"totalConfirmed":20,"recovered":10}""")
        TextViewBind.setPercentage(labTests, today, 1)
        assertEquals(View.VISIBLE, labTests.visibility)
        // With type 1, as the dashboard passes for lab tests, today's 80 against yesterday's 100
        // is a 20.0% fall, red with a down arrow; the view is shown again after being hidden.
        assertEquals("20.0%", labTests.text.toString())
        assertArrow(R.drawable.arrow_red_down, R.color.colorRed, labTests)
        assertArrow(R.drawable.arrow_red_up, R.color.colorRed, bound { TextViewBind.setPercentage(it, today, 2) })
        assertArrow(R.drawable.arrow_green_up, R.color.colorAshGreen, bound { TextViewBind.setPercentage(it, today, 4) })
    }

    @Test
    fun riskAndScreeningHideWithoutBothDays() {
        // A zero previous value or a missing current one hides the view.
        assertEquals(View.GONE, bound { TextViewBind.setPercentageOfRisk(it, 5, 0) }.visibility)
        assertEquals(View.GONE, bound { TextViewBind.setPercentageOfScreening(it, null, 5) }.visibility)
        // Both calls go to one view, and the second must leave it visible whatever the first did.
        val risk = bound { TextViewBind.setPercentageOfRisk(it, 0, 50); TextViewBind.setPercentageOfRisk(it, 40, 50) }
        assertEquals(View.VISIBLE, risk.visibility)
        // 40 against a previous 50 is a 20.0% fall; risk shows it with a green down arrow,
        // screening with a red one.
        assertEquals("20.0%", risk.text.toString())
        assertArrow(R.drawable.arrow_green_down, R.color.colorPrimaryDark, risk)
        assertArrow(R.drawable.arrow_red_down, R.color.colorRed, bound { TextViewBind.setPercentageOfScreening(it, 40, 50) })
        assertEquals("0", text { TextViewBind.setPercentageOfRiskLast24hours(it, null, 5) })
        // 40 against a previous 32 is 25.0%, shown after the count; a missing count shows just 0.
        assertEquals("40 (25.0%)", text { TextViewBind.setPercentageOfRiskLast24hours(it, 40, 32) })
    }
}
