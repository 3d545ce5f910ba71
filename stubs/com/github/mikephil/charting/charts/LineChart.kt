// Stand-in for MPAndroidChart's LineChart, a renderer that isn't served here: a plain View that
// keeps the data and the legend state the app sets, and draws nothing.
package com.github.mikephil.charting.charts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.data.LineData

class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var data: LineData? = null
    val legend = Legend()
}

class Legend {
    var isEnabled = true
}
