/*
 * Hosts the dashboard fragment in the main layout and reloads its statistics on swipe-to-refresh.
 * It runs the version check on every resume.
 */
package com.belritra.dghs.corona.dashboard

import android.os.Bundle
import android.os.Handler
import com.belritra.dashboardibrary.dashboard.view.DghsDashboardFragment_
import com.belritra.dashboardibrary.fragment.FragmentLoader
import kotlinx.android.synthetic.main.activity_main.*

/**
 * Activity that hosts the dashboard fragment and handles swipe-to-refresh
 */
class MainActivity : ForceUpdateActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the views are inflated.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        FragmentLoader.addFragment(this, DghsDashboardFragment_.builder().build(), R.id.fragment_holder)
        swipeRefreshAction()
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so the update dialog reappears whenever the activity returns
        // while the installed version is still older.
        setupAppsUpdateConfig()
    }

    private fun swipeRefreshAction() {
        val handler = Handler()
        setSwipeColorSchemeColors(swipeRefresh)
        swipeRefresh.setOnRefreshListener {
            // A swipe reloads the dashboard; the spinner is cleared after 3 seconds.
            (supportFragmentManager.findFragmentById(R.id.fragment_holder) as DghsDashboardFragment_).loadStatistics()
            handler.postDelayed({
                if (swipeRefresh.isRefreshing) {
                    swipeRefresh.setRefreshing(false)
                }
            }, 3000)
        }
    }
}
