/*
 * Shows a line chart of confirmed and death figures between two dates the user picks.
 * initDataBinding inflates the layout, gets the DetailsViewModel, subscribes to its statistics
 * event and requests the first load with the view model's stored query dates. onViewCreated then
 * wires the two date fields to pickers. Each picked date is written to the view model twice, as
 * display text and as a yyyy-MM-dd query value. Every pick reloads the graph with both query
 * dates, and the resulting event redraws the chart.
 */
package com.belritra.dashboardibrary.details.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.belritra.dashboardibrary.R
import com.belritra.dashboardibrary.databinding.FragmentDetailsBinding
import com.belritra.dghs.corona.dashboard.details.viewmodel.DetailsViewModel
import com.belritra.dghs.corona.dashboard.graph.GraphBaseFragment
import com.belritra.dghs.corona.dashboard.utils.DateUtils
import com.github.mikephil.charting.charts.LineChart
import com.ibotta.android.support.pickerdialogs.SupportedDatePickerDialog
import java.util.Calendar

class DghsDetailsFragment : GraphBaseFragment() {
    /**
     * These fields only seed the from-date picker's starting year, month and day. Picking a
     * from-date overwrites all three, so that picker reopens at the last choice.
     */
    var calendar: Calendar = Calendar.getInstance()
    var selectedYear: Int = calendar.get(Calendar.YEAR)
    var selectedMonth: Int = calendar.get(Calendar.MONTH)
    // The from-date picker starts one week before today
    var selectedDayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH) - 7

    private var viewModel: DetailsViewModel? = null
    private var binding: FragmentDetailsBinding? = null
    fun init() {
        val lineChart = view!!.findViewById<LineChart>(R.id.chart)
        disableChartLegend(lineChart)
        binding!!.fromDate.setOnClickListener { fromDate() }
        binding!!.toDate.setOnClickListener { toDate() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = init()

    override fun initDataBinding(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must exist before onViewCreated runs init, which dereferences it with !!.
        binding = FragmentDetailsBinding.inflate(inflater!!, container, false)

        viewModel = ViewModelProviders.of(this).get(DetailsViewModel::class.java)
        binding?.viewModel = viewModel
        subscribeToObserver()
        viewModel?.apply {
            // Both query dates must already be set in the view model, or the !! throws. The data
            // comes back through the observer registered just above, not as a return value.
            getGraphData(viewModel?.queryFromDate?.get()!!, viewModel?.queryToDate?.get()!!)
        }
        return binding?.root
    }

    private fun subscribeToObserver() {
        // The fragment is the lifecycle owner, so delivery stops once it is destroyed. The chart
        // is looked up again on each event, so the view must exist when data arrives.
        viewModel?.mEventOnStatisticsLoaded?.observe(this@DghsDetailsFragment, Observer {
            val lineChart = view!!.findViewById<LineChart>(R.id.chart)
            populateCurve(
                lineChart,
                it,
                null,
                null,
                mActivity?.getString(R.string.label_confirmed),
                mActivity?.getString(R.string.label_death),
                null,
                null
            )
        })

    }


    /**
     * Opens a date picker at the given year, month and day, using today for any that is null.
     * fromDate chooses which view model pair the pick updates. maxDate and minDate are epoch
     * milliseconds and are applied only when non-null.
     */
    private fun getDate(
        fromDate: Boolean,
        maxDate: Long? = null,
        minDate: Long? = null,
        mYear: Int? = null,
        mMonth: Int? = null,
        mDayOfMonth: Int? = null
    ) {
        val c = Calendar.getInstance()
        val year = mYear ?: c.get(Calendar.YEAR)
        val month = mMonth ?: c.get(Calendar.MONTH)
        val day = mDayOfMonth ?: c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog =
            SupportedDatePickerDialog(context!!,
                R.style.SpinnerDatePickerDialogTheme,
                SupportedDatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    val tempDate = DateUtils.buildDatePickerStringDate(year, monthOfYear, dayOfMonth)
                    // The picker's fields become a dd-MM-yyyy string and then the dd MMM yyyy
                    // display form. The yyyy-MM-dd query form is derived from the display form
                    // afterwards.
                    var formattedDate = DateUtils.dateFormatConversion(
                        tempDate,
                        "dd-MM-yyyy",
                        "dd MMM yyyy"
                    )
                    if (fromDate) {
                        // Only a from-date pick is remembered, so the from picker reopens there
                        // while the to picker always starts at today.
                        selectedYear = year
                        selectedMonth = monthOfYear
                        selectedDayOfMonth = dayOfMonth
                        viewModel?.fromDate?.set(
                            formattedDate
                        )
                        formattedDate = DateUtils.dateFormatConversion(
                            formattedDate,
                            "dd MMM yyyy",
                            "yyyy-MM-dd"
                        )
                        viewModel?.queryFromDate?.set(formattedDate)

                    } else {
                        viewModel?.toDate?.set(
                            formattedDate
                        )
                        formattedDate = DateUtils.dateFormatConversion(
                            formattedDate,
                            "dd MMM yyyy",
                            "yyyy-MM-dd"
                        )
                        viewModel?.queryToDate?.set(formattedDate)
                    }
                    viewModel?.apply {
                        // The graph reloads with both query dates after either pick, so changing
                        // one end keeps the other end's last value.
                        getGraphData(viewModel?.queryFromDate?.get()!!, viewModel?.queryToDate?.get()!!)

                    }

                },
                year,
                month,
                day
            )

        if (maxDate != null) datePickerDialog.datePicker.maxDate = maxDate
        if (minDate != null) {
            datePickerDialog.datePicker.minDate = minDate
        }
        datePickerDialog.show()
    }

    fun fromDate() {
        getDate(
            true,
            System.currentTimeMillis(),
            mYear = selectedYear,
            mMonth = selectedMonth,
            mDayOfMonth = selectedDayOfMonth
        )
    }

    fun toDate() {
        val displayedFromDate = viewModel?.fromDate?.get()
        // The to-date picker cannot go earlier than the displayed from-date, parsed back from its
        // dd MMM yyyy text. Both pickers stop at the current time.
        val minDate = DateUtils.convertDateToMilliseconds(displayedFromDate, "dd MMM yyyy")
        getDate(false, System.currentTimeMillis(), minDate)
    }

    override fun onVisible() {

    }

    override fun onInvisible() {

    }


}
