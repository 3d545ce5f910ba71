package com.belritra.dghs.corona.dashboard.graph

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

/**
 * A fragment that draws day records on a line chart. Subclasses build their view by data binding.
 */
abstract class GraphBaseFragment : Fragment() {
    var mActivity: Activity? = null

    abstract fun initDataBinding(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?

    abstract fun onVisible()

    abstract fun onInvisible()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as? Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        initDataBinding(inflater, container, savedInstanceState)

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    override fun onPause() {
        onInvisible()
        super.onPause()
    }

    fun disableChartLegend(lineChart: LineChart) {
        lineChart.legend.isEnabled = false
    }

    /**
     * Draws the confirmed counts under firstLabel and the deaths under secondLabel, one point a
     * record; a third and a fourth curve are drawn under their labels when given.
     */
    fun populateCurve(
        lineChart: LineChart,
        statistics: List<Statistic>?,
        thirdCurve: List<Entry>?,
        fourthCurve: List<Entry>?,
        firstLabel: String?,
        secondLabel: String?,
        thirdLabel: String?,
        fourthLabel: String?
    ) {
        val records = statistics.orEmpty()
        lineChart.data = LineData(listOfNotNull(
            LineDataSet(records.mapIndexed { i, it -> Entry(i.toFloat(), (it.totalConfirmed ?: 0).toFloat()) }, firstLabel),
            LineDataSet(records.mapIndexed { i, it -> Entry(i.toFloat(), (it.totalDeath ?: 0).toFloat()) }, secondLabel),
            thirdCurve?.let { LineDataSet(it, thirdLabel) },
            fourthCurve?.let { LineDataSet(it, fourthLabel) }
        ))
        lineChart.invalidate()
    }
}
