// Stand-in for the support picker dialogs' SupportedDatePickerDialog (not served here): the
// platform DatePickerDialog with a listener of its own.
package com.ibotta.android.support.pickerdialogs

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker

class SupportedDatePickerDialog(
    context: Context,
    themeResId: Int,
    listener: OnDateSetListener,
    year: Int,
    monthOfYear: Int,
    dayOfMonth: Int
) : DatePickerDialog(context, themeResId, { view, y, m, d -> listener.onDateSet(view, y, m, d) }, year, monthOfYear, dayOfMonth) {

    fun interface OnDateSetListener {
        fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }
}
