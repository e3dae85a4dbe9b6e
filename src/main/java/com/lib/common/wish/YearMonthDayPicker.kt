/*
 * Keeps three NumberPickers and one Calendar in step: setDate is the single path that writes the
 * wheels, and any wheel change builds a new date and sends it back through setDate. Because init
 * calls setDate before a listener can be set, that first report reaches no one.
 */
package com.lib.common.wish

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.util.Calendar

/**
 * Year / month / day wheels. Every change, including setDate, reports the picked date.
 */
class YearMonthDayPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val calendar = Calendar.getInstance()
    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private var listener: OnDateChangedListener? = null

    init {
        orientation = HORIZONTAL
        yearPicker.minValue = 1900
        yearPicker.maxValue = 2100
        monthPicker.minValue = 1
        monthPicker.maxValue = 12
        dayPicker.minValue = 1
        listOf(yearPicker, monthPicker, dayPicker).forEach { picker ->
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            picker.setOnValueChangedListener { _, _, _ ->
                val year = yearPicker.value
                val month = monthPicker.value - 1
                // Clamps the day to the chosen month: day 31 with the wheels moved to February
                // 2023 gives max 28, so the date becomes 28 February.
                val max = Calendar.getInstance().apply { set(year, month, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
                setDate(Calendar.getInstance().apply { set(year, month, minOf(dayPicker.value, max)) })
            }
        }
        setDate(calendar)
    }

    fun setDate(date: Calendar) {
        calendar.timeInMillis = date.timeInMillis
        yearPicker.value = calendar[Calendar.YEAR]
        monthPicker.value = calendar[Calendar.MONTH] + 1
        // The day range is reset for the new month before the value is set; otherwise a stale
        // maximum of 28 would clamp day 31.
        dayPicker.maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        dayPicker.value = calendar[Calendar.DAY_OF_MONTH]
        // The listener gets a clone, so changing it cannot alter the picker's own calendar.
        listener?.onDateChanged(DateChangeData(calendar.clone() as Calendar))
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener) {
        this.listener = listener
    }

    class DateChangeData(val calendar: Calendar)

    interface OnDateChangedListener {
        fun onDateChanged(calendarData: DateChangeData)
    }
}
