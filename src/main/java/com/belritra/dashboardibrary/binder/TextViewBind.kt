/*
 * Data-binding adapters that turn nullable counts and Statistic objects into the text, arrow
 * drawables and text colors of TextViews. Layouts reach each adapter through its app: attribute.
 * The two-count adapters pass the older and newer value to PercentageCalculator, pick an up or
 * down arrow and a color from which value is larger, then strip minus signs so that only the arrow
 * shows the direction. setPercentage compares against yesterday's Statistic, read from the shared
 * pref field on every call. Missing input hides the view, writes "0" or returns without touching
 * the view, depending on the adapter.
 */
package com.belritra.dashboardibrary.binder

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.belritra.dashboardibrary.CMEDApp
import com.belritra.dashboardibrary.R
import com.belritra.dashboardibrary.converter.ObjectConverter
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import com.belritra.dghs.corona.dashboard.pref.DashboardPreference_
import com.belritra.dghs.corona.dashboard.utils.PercentageCalculator
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * The adapters are reached through layout attributes and not through Kotlin calls.
 */
@Suppress("unused")
object TextViewBind {

    /**
     * Built once, when the object is first used, so CMEDApp.getApp() must already return the
     * application by then. setPercentage reads yesterday's statistics from it on every call.
     */
    var pref:DashboardPreference_ = DashboardPreference_(
        CMEDApp.getApp()
    )
    /**
     * This api set statistics count from user interest
     * @param textView: TextView
     * @param count: Total count
     */
    @BindingAdapter("app:count")
    @JvmStatic
    fun setCount(textView: TextView, count: Long?) {
        // A null count is turned into 0 here, so getFormattedAmount takes its early "0" branch.
        // For example, null gives "0" and 1234567 gives "1,234,567".
        var amount = count
        if (amount == null) {
            amount = 0L
        }
        textView.text = getFormattedAmount(amount)

    }


    /**
     * this api use for set CONFIRM total
     * count with his percentage
     *
     * @param textView: TextView
     * @param statistic: Statistic
     * */
    @BindingAdapter("app:confirm")
    @JvmStatic

    fun setConfirm(textView: TextView, statistic: Statistic?) {
        // The label comes first, followed by the part built by getPercentage, which is empty when
        // either count is missing. For example, it could read "<label> (12.5%)".
        textView.text = CMEDApp.getApp()
            .getString(R.string.label_confirmed) + " " + getPercentage(statistic)
    }

    /**
     * This api calculate percentage of confirmed count
     * @param statistic: Statistic
     * */
    private fun getPercentage(statistic: Statistic?): String {
        var percentage = ""
        // Both totalConfirmed and labTest are needed; if either is null the result stays an empty
        // string, so setConfirm shows only the label.
        if (statistic?.totalConfirmed != null && statistic.labTest != null) {
            // "##.##" keeps at most two fraction digits and prints every digit of the integer
            // part. For example, 150 confirmed out of 1200 lab tests is 12.5, which gives "
            // (12.5%)".
            val df = DecimalFormat("##.##")
            percentage =
                " (" + df.format(statistic.totalConfirmed!!.toDouble() * 100 / statistic.labTest!!.toDouble()) + "%)"
        }
        return percentage
    }

    /**
     * This api  format amount with comma or point separator
     * @param aNumber: amount for format
     * @return formatted amount
     */

    private fun getFormattedAmount(aNumber: Long?): String {
        var output: String
        // Zero takes the same early return as null, so the formatter is never asked to format 0.
        if (aNumber == null || aNumber == 0L) {
            return "0"
        }

        try {
            // Locale.US is fixed so that thousands are always grouped with commas, whatever the
            // device language. For example, 1234567 becomes "1,234,567".
            val nf = NumberFormat.getNumberInstance(Locale.US)
            output = nf.format(aNumber)
        } catch (ex: Exception) {
            // If formatting throws, the plain digits are shown with no grouping.
            output = "$aNumber"
        }

        return output

    }

    /**
     * This api use for set dashboard title or notice title
     * @param textView: TextView
     * @param title: Title
     */

    @BindingAdapter("app:setTitle")
    @JvmStatic
    fun setTitle(textView: TextView, title: String?) {
        // A null or empty title leaves whatever text the view already shows, including text from
        // an earlier bind.
        if (title.isNullOrEmpty()) {
            return
        }
        textView.text = title
    }

    /**
     * This api use for set total statistics percentage
     * with respect to current statistics
     * @param textView: TextView
     * @param totalCount: Total count of statistics
     * @param currentCount: Current statistics count
     */

    @BindingAdapter(value = ["app:totalCount", "app:currentCount"], requireAll = false)
    @JvmStatic
    fun setPercentageRespectToCurrentStatistics(
        textView: TextView,
        totalCount: Long?,
        currentCount: Long?
    ) {
        // With no current count there is nothing to express as a share, so the text becomes a bare
        // "0" and the total is ignored.
        if (currentCount == null || currentCount == 0L) {
            textView.text = "0"
            return
        }
        if (totalCount != null) {
            // Example: currentCount 250 and totalCount 1000 give 250 × 100 / 1000 = 25, shown as
            // "250 (25%)".
            val df = DecimalFormat("##.##")
            // The replace removes every minus sign in the whole string, both in the count and in
            // the percentage.
            textView.text =
                (currentCount.toString() + " (" + df.format(currentCount.toDouble() * 100 / totalCount.toDouble()) + "%)").replace(
                    "-",
                    ""
                )
        } else {
            // Without a total only the count is shown, with no percentage.
            textView.text = currentCount.toString()
        }
    }

    /**
     * This api calculate every day risk status percentage
     * @param textView: TextView
     * @param currentRiskCount: Current statistics risk count
     * @param previousRiskCount: Previous risk count(Yesterday)
     * */

    @BindingAdapter(value = ["app:currentRiskCount", "app:previousRiskCount"], requireAll = false)
    @JvmStatic
    fun setPercentageOfRisk(
        textView: TextView,
        currentRiskCount: Long?,
        previousRiskCount: Long?
    ) {
        // A null or zero value on either day hides the view rather than showing a change. Any
        // other pair makes it visible again.
        if (currentRiskCount == null || currentRiskCount == 0L || previousRiskCount == null || previousRiskCount == 0L) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            // Yesterday's count goes in as the first argument and the current count as the second,
            // the same order every adapter here uses.
            val rate = PercentageCalculator.calculatePercentage(previousRiskCount, currentRiskCount)
            // For risk, a rise is bad, so it gets the red up arrow, and a fall gets the green down
            // arrow. When the two counts are equal, neither branch runs, so the drawable and color
            // stay as they were.
            if (currentRiskCount > previousRiskCount) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_red_up, 0, 0, 0)
                textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))
            } else if (currentRiskCount < previousRiskCount) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.arrow_green_down, 0, 0, 0
                )
                textView.setTextColor(
                    CMEDApp.getApp().resources.getColor(R.color.colorPrimaryDark)
                )
            }
            // Stripping "-" leaves only the size of the change, because the arrow already gives
            // its direction.
            textView.text = "$rate%".replace("-", "")
        }


    }


    /**
     * This api calculate every day risk status percentage
     * @param textView: TextView
     * @param todayRiskCount: Current statistics risk count
     * @param previousRiskCount: Previous risk count(Yesterday)
     * */

    @BindingAdapter(value = ["app:todayRiskCount", "app:previousRiskCount"], requireAll = false)
    @JvmStatic
    fun setPercentageOfRiskLast24hours(
        textView: TextView,
        todayRiskCount: Long?,
        previousRiskCount: Long?
    ) {
        // Unlike setPercentageOfRisk, this adapter never changes visibility and does not treat
        // zero specially; only a null today count writes "0".
        if (todayRiskCount == null) {

            textView.text = "0"

            return
        }

        // With no previous count, the view keeps whatever text, arrow and color it already had.
        if (previousRiskCount == null) {
            return
        }


        val rate =
            PercentageCalculator.calculatePercentage(previousRiskCount, todayRiskCount)
        // Same color rule as setPercentageOfRisk: more risk today is red and up, less is green and
        // down, and equal counts leave the arrow unchanged.
        if (todayRiskCount > previousRiskCount) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_red_up, 0, 0, 0)
            textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))
        } else if (todayRiskCount < previousRiskCount) {
            textView.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.arrow_green_down, 0, 0, 0
            )
            textView.setTextColor(
                CMEDApp.getApp().resources.getColor(R.color.colorPrimaryDark)
            )
        }
        // Both today's count and the rate are shown, for example "40 (25.0%)"; the replace strips
        // minus signs from both parts.
        textView.text = (todayRiskCount.toString() + " (" + rate + "%)").replace("-", "")


    }

    /**
     * Same hide rule as setPercentageOfRisk: a null or zero value on either day hides the view.
     */
    @BindingAdapter(value = ["app:todayScreening", "app:previousDayScreening"], requireAll = false)
    @JvmStatic
    fun setPercentageOfScreening(
        textView: TextView,
        todayScreening: Long?,
        previousDayScreening: Long?
    ) {
        if (todayScreening == null || todayScreening == 0L || previousDayScreening == null || previousDayScreening == 0L) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            val rate: Double =
                PercentageCalculator.calculatePercentage(previousDayScreening, todayScreening)
            // For screening the colors are the reverse of risk: more screening than yesterday is
            // green and up, less is red and down.
            if (todayScreening > previousDayScreening) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_green_up, 0, 0, 0)
                textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorPrimaryDark))
            } else if (todayScreening < previousDayScreening) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_red_down, 0, 0, 0)
                textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))
            }
            // The rate is a Double, so it is written in Kotlin's default Double form before the
            // minus sign is removed.
            textView.text = "$rate%".replace("-", "")
        }

    }

    /**
     * This annotation method set total statistics percentage
     *
     * @param statisticsDto: Statisticsdto of total statistics count
     *
     * @param textView: Percentage text view for showing percentage
     * @param type : total statistics type (1 lab test, 2 confirmed, 3 death, 4 recovered)
     */

    @BindingAdapter(value = ["app:stat_result", "app:stat_type"], requireAll = false)
    @JvmStatic
    fun setPercentage(textView: TextView, statisticsDto: Statistic?, type: Int) {
        // Yesterday's Statistic is kept as a string in preferences and converted back on every
        // bind; the view is hidden when either that result or the current Statistic is null.
        val yesterdayStatistics =
            ObjectConverter.stringToStatisticsObject(pref.yesterdayStatisticsDto().get())
        if (statisticsDto == null || yesterdayStatistics == null) {
            textView.visibility = View.GONE
            return
        }
        // The view is made visible before the type is checked, so an unknown type or a null field
        // still leaves it visible, with old text.
        textView.visibility = View.VISIBLE
        // A type outside 1 to 4 leaves the text unchanged. Inside each case, a null field on
        // either day also leaves the text unchanged.
        when (type) {
            1 -> {
                // The rate is computed before the null check below, so PercentageCalculator may
                // receive null fields; its result is used only when both values exist.
                val rate =
                    PercentageCalculator.calculatePercentage(
                        yesterdayStatistics.labTest,
                        statisticsDto.labTest
                    )
                if (yesterdayStatistics.labTest != null && statisticsDto.labTest != null) {
                    // Lab tests count as good news when they rise: a fall is red and down, a rise
                    // is green and up.
                    if (yesterdayStatistics.labTest!! > statisticsDto.labTest!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.arrow_red_down,
                            0,
                            0,
                            0
                        )
                        textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))
                    } else if (yesterdayStatistics.labTest!! < statisticsDto.labTest!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.arrow_green_up,
                            0,
                            0,
                            0
                        )
                        textView.setTextColor(
                            CMEDApp.getApp().resources.getColor(R.color.colorAshGreen)
                        )
                    }

                    // Lab-test rate is shown with its sign removed, since the arrow set above
                    // carries the direction.
                    textView.text = "$rate%".replace("-", "")
                }

            }
            2 -> {
                val rate =
                    PercentageCalculator.calculatePercentage(
                        yesterdayStatistics.totalConfirmed,
                        statisticsDto.totalConfirmed
                    )
                if (yesterdayStatistics.totalConfirmed != null && statisticsDto.totalConfirmed != null) {
                    // Confirmed cases use the opposite rule to lab tests: a fall is green and
                    // down, a rise is red and up.
                    if (yesterdayStatistics.totalConfirmed!! > statisticsDto.totalConfirmed!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.arrow_green_down,
                            0,
                            0,
                            0
                        )
                        textView.setTextColor(
                            CMEDApp.getApp().resources.getColor(R.color.colorAshGreen)
                        )
                    } else if (yesterdayStatistics.totalConfirmed!! < statisticsDto.totalConfirmed!!) {

                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_red_up, 0, 0, 0)
                        textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))

                    }
                    // Confirmed rate is shown the same way, with no minus sign.
                    textView.text = "$rate%".replace("-", "")
                }
            }
            3 -> {
                val rate =
                    PercentageCalculator.calculatePercentage(
                        yesterdayStatistics.totalDeath,
                        statisticsDto.totalDeath
                    )
                if (yesterdayStatistics.totalDeath != null && statisticsDto.totalDeath != null) {
                    // Deaths follow the same rule as confirmed cases: fewer than yesterday is
                    // green, more is red.
                    if (yesterdayStatistics.totalDeath!! > statisticsDto.totalDeath!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.arrow_green_down,
                            0,
                            0,
                            0
                        )
                        textView.setTextColor(
                            CMEDApp.getApp().resources.getColor(R.color.colorAshGreen)
                        )
                    } else if (yesterdayStatistics.totalDeath!! < statisticsDto.totalDeath!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_red_up, 0, 0, 0)
                        textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))
                    }
                    // Equal death counts keep the earlier arrow and color but still update the
                    // text.
                    textView.text = "$rate%".replace("-", "")
                }
            }
            4 -> {
                val rate =
                    PercentageCalculator.calculatePercentage(
                        yesterdayStatistics.recovered,
                        statisticsDto.recovered
                    )
                if (yesterdayStatistics.recovered != null && statisticsDto.recovered != null) {
                    // Recoveries follow the lab-test rule: a fall is red and down, a rise is green
                    // and up.
                    if (yesterdayStatistics.recovered!! > statisticsDto.recovered!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_red_down, 0, 0, 0)
                        textView.setTextColor(CMEDApp.getApp().resources.getColor(R.color.colorRed))
                    } else if (yesterdayStatistics.recovered!! < statisticsDto.recovered!!) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_green_up, 0, 0, 0)
                        textView.setTextColor(
                            CMEDApp.getApp().resources.getColor(R.color.colorAshGreen)
                        )
                    }
                    // Recovered rate is shown without a minus sign, like the other three types.
                    textView.text = "$rate%".replace("-", "")
                }
            }
        }
    }
}
