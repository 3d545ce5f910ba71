// Written by hand as data binding would generate it from fragment_details; its compiler needs the
// Android Gradle plugin, which Maven lacks.
package com.belritra.dashboardibrary.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import com.belritra.dashboardibrary.R
import com.belritra.dghs.corona.dashboard.details.viewmodel.DetailsViewModel
import com.github.mikephil.charting.charts.LineChart

class FragmentDetailsBinding private constructor(val root: View) {
    val chart: LineChart = root.findViewById(R.id.chart)
    val fromDate: TextView = root.findViewById(R.id.fromDate)
    val toDate: TextView = root.findViewById(R.id.toDate)

    /**
     * Shows the view model's from and to dates, and keeps them current.
     */
    var viewModel: DetailsViewModel? = null
        set(value) {
            field = value
            value?.let {
                bind(it.fromDate, fromDate)
                bind(it.toDate, toDate)
            }
        }

    private fun bind(date: ObservableField<String>, textView: TextView) {
        textView.text = date.get()
        date.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                textView.text = date.get()
            }
        })
    }

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean) =
            FragmentDetailsBinding(inflater.inflate(R.layout.fragment_details, container, attachToRoot))
    }
}
