// Stand-in for MPAndroidChart's chart data classes (not served here): the points and the labelled
// curves that a LineChart holds.
package com.github.mikephil.charting.data

class Entry(val x: Float, val y: Float)

class LineDataSet(val values: List<Entry>, val label: String?)

class LineData(val dataSets: List<LineDataSet>)
