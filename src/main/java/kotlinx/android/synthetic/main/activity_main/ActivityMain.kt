// Written by hand as kotlin-android-extensions would generate it from activity_main; that plugin
// can't run under Maven.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belritra.dghs.corona.dashboard.R

val Activity.swipeRefresh: SwipeRefreshLayout
    get() = findViewById(R.id.swipeRefresh)
