/*
 * Adds a fragment to a container with one transaction; commit queues it to run later on the main
 * thread.
 */
package com.belritra.dashboardibrary.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object FragmentLoader {
    fun addFragment(activity: FragmentActivity, fragment: Fragment, containerId: Int) {
        activity.supportFragmentManager.beginTransaction().add(containerId, fragment).commit()
    }
}
