/*
 * Holds the details chart's date range in a display form and a query form, and loads records for a
 * range: getGraphData fetches on a new thread and posts the list to mEventOnStatisticsLoaded, so
 * observers receive it on the main thread.
 */
package com.belritra.dghs.corona.dashboard.details.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belritra.dashboardibrary.dashboard.api.StatisticsApi
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import com.belritra.dghs.corona.dashboard.utils.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The chart's range, shown as "dd MMM yyyy" and queried as "yyyy-MM-dd": a week before today to
 * today at first.
 */
class DetailsViewModel : ViewModel() {
    private val today = Date()
    /**
     * Seven days back from today, so the first range covers eight days with today included, which
     * is why DetailsTest expects eight points.
     */
    private val weekAgo = Date(today.time - TimeUnit.DAYS.toMillis(7))

    val fromDate = ObservableField(DateUtils.formatDate(weekAgo, "dd MMM yyyy"))
    val toDate = ObservableField(DateUtils.formatDate(today, "dd MMM yyyy"))
    val queryFromDate = ObservableField(DateUtils.formatDate(weekAgo, "yyyy-MM-dd"))
    val queryToDate = ObservableField(DateUtils.formatDate(today, "yyyy-MM-dd"))

    val mEventOnStatisticsLoaded = MutableLiveData<List<Statistic>>()

    fun getGraphData(from: String, to: String) {
        // Each call starts its own thread and posts when its own fetch ends.
        thread { mEventOnStatisticsLoaded.postValue(StatisticsApi.getStatistics(from, to)) }
    }
}
