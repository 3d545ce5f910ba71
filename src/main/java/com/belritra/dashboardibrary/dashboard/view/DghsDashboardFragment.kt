/*
 * Fills the dashboard in two steps across threads: init adds the details chart fragment and starts
 * loadStatistics, which fetches on a background thread, stores yesterday's record in the
 * preference, then hands today's record to showStatistics on the UI thread. showStatistics writes
 * each count and each change view through TextViewBind, and the change views read the stored
 * record, so the store has to happen before that hand-off.
 */
package com.belritra.dashboardibrary.dashboard.view

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belritra.dashboardibrary.R
import com.belritra.dashboardibrary.binder.TextViewBind
import com.belritra.dashboardibrary.converter.ObjectConverter
import com.belritra.dashboardibrary.dashboard.api.StatisticsApi
import com.belritra.dashboardibrary.dashboard.model.dto.Statistic
import com.belritra.dashboardibrary.details.view.DghsDetailsFragment
import com.belritra.dashboardibrary.fragment.FragmentLoader
import com.belritra.dghs.corona.dashboard.utils.DateUtils
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Background
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.UiThread
import java.util.Date

/**
 * Shows today's totals and their change against yesterday's, with the details chart under them.
 */
@EFragment(R.layout.fragment_dashboard)
open class DghsDashboardFragment : Fragment() {

    @AfterViews
    open fun init() {
        // The details fragment loads its own chart range, apart from the totals loaded next.
        FragmentLoader.addFragment(activity!!, DghsDetailsFragment(), R.id.detailsHolder)
        loadStatistics()
    }

    /**
     * The last record up to today is today's, and the one before it yesterday's. Yesterday's is
     * stored first, since setPercentage reads it from the preference.
     */
    @Background
    open fun loadStatistics() {
        // No from bound is given, so every record up to today is fetched; an unreachable server
        // gives an empty list, which leaves both records null.
        val records = StatisticsApi.getStatistics(null, DateUtils.formatDate(Date(), "yyyy-MM-dd"))
        // With records [d2, d1, d0] the index is 1, giving d1; with one record or none the index
        // is negative and getOrNull gives null, which Gson writes as the text null.
        val yesterday = records.getOrNull(records.size - 2)
        TextViewBind.pref.yesterdayStatisticsDto().put(ObjectConverter.statisticsObjectToString(yesterday))
        showStatistics(records.lastOrNull())
    }

    @UiThread
    open fun showStatistics(today: Statistic?) {
        // The fragment's view can be gone when the background load returns; then nothing is
        // written.
        val root = view ?: return
        val text = { id: Int -> root.findViewById<TextView>(id) }
        TextViewBind.setCount(text(R.id.labTestCount), today?.labTest)
        TextViewBind.setCount(text(R.id.confirmedCount), today?.totalConfirmed)
        TextViewBind.setCount(text(R.id.deathCount), today?.totalDeath)
        TextViewBind.setCount(text(R.id.recoveredCount), today?.recovered)
        TextViewBind.setPercentage(text(R.id.labTestPercentage), today, 1)
        TextViewBind.setPercentage(text(R.id.confirmedPercentage), today, 2)
        TextViewBind.setPercentage(text(R.id.deathPercentage), today, 3)
        TextViewBind.setPercentage(text(R.id.recoveredPercentage), today, 4)
        TextViewBind.setConfirm(text(R.id.confirmedLabel), today)
    }
}
