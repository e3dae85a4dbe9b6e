/*
 * Shows a bottom-anchored, non-cancelable dialog with year, month and day pickers and reports the
 * chosen date only if it is not before today. onCreate finds the pickers and seeds them from the
 * constructor values. It then wires change listeners that refresh the today hint and, for year and
 * month changes, the day range. The confirm button builds today and the selection as midnight
 * timestamps and compares them, then either calls the listener or shows a toast; both paths
 * dismiss. The calendar captured at construction is the shared notion of today for the hint and
 * the check.
 */
package app.ui.view.dialog.picker.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import common.util.AppPrefs
import com.shawnlin.numberpicker.NumberPicker
import com.xd.callshow.starrysky.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

class DateSelectDialog(
    context: Context?,
    initialYear: Int,
    initialMonth: Int,
    initialDay: Int
) : Dialog(context!!, R.style.CallShowDialogStyle) {

    /**
     * Captured once when the dialog is built, so a dialog left open past midnight still treats the
     * earlier day as today.
     */
    @JvmField
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Month is read as 1 to 12, as updateDayRange and updateTodayHint expect of the month picker.
     */
    @JvmField
    val initialYear: Int
    @JvmField
    val initialMonth: Int
    @JvmField
    val initialDay: Int

    /**
     * Optional; when null, confirm just dismisses without checking the date.
     */
    @JvmField
    var listener: DateSelectListener? = null

    /**
     * Null until onCreate looks the pickers up from the layout.
     */
    @JvmField
    var dayPicker: NumberPicker? = null
    @JvmField
    var monthPicker: NumberPicker? = null
    @JvmField
    var yearPicker: NumberPicker? = null
    @JvmField
    var todayHint: TextView? = null

    init {
        this.initialYear = initialYear
        this.initialMonth = initialMonth
        this.initialDay = initialDay
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_alarm_date_select)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!

        // Edits the window's layout attributes for bottom gravity, full width and a height that
        // fits the content.
        val allAreaParams = window.attributes
        allAreaParams.gravity = Gravity.BOTTOM
        allAreaParams.width = WindowManager.LayoutParams.MATCH_PARENT
        allAreaParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        yearPicker = findViewById(R.id.npv_year)
        monthPicker = findViewById(R.id.npv_month)
        dayPicker = findViewById(R.id.npv_day)
        todayHint = findViewById(R.id.tv_today)
        findViewById<View>(R.id.tv_date_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_date_sure).setOnClickListener(ButtonClickListener())
        // Seeds the pickers before the hint and day range are computed, since both read the
        // current picker values.
        yearPicker?.value = initialYear
        monthPicker?.value = initialMonth
        dayPicker?.value = initialDay
        updateTodayHint()
        updateDayRange()
        yearPicker?.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(
                picker: NumberPicker?,
                oldVal: Int,
                newVal: Int
            ) {
                updateTodayHint()
                updateDayRange()
            }
        })
        monthPicker?.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(
                picker: NumberPicker?,
                oldVal: Int,
                newVal: Int
            ) {
                updateTodayHint()
                updateDayRange()
            }
        })
        // Day changes only affect the hint, because the day range depends on year and month alone.
        dayPicker?.setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
            override fun onValueChange(
                picker: NumberPicker?,
                oldVal: Int,
                newVal: Int
            ) {
                updateTodayHint()
            }
        })
    }

    // Limits the day picker to the length of the selected month
    fun updateDayRange() {
        // For example, month 2 gives 29 days in year 2024 and 28 in year 2023; a month outside 1
        // to 12 matches no branch and leaves the maximum as it was.
        val year = yearPicker?.value!!
        when (monthPicker?.value) {
            1, 3, 5, 7, 8, 10, 12 -> dayPicker?.maxValue = 31
            4, 6, 9, 11 -> dayPicker?.maxValue = 30
            2 -> {
                if (year % 4 == 0) {
                    dayPicker?.maxValue = 29
                } else {
                    dayPicker?.maxValue = 28
                }
            }
        }
    }

    fun updateTodayHint() {
        // Calendar.MONTH counts from zero, so it is shifted by one to match the picker; a March
        // reading of 2 becomes 3.
        if (yearPicker?.value == calendar.get(Calendar.YEAR) && monthPicker?.value == calendar.get(
                Calendar.MONTH
            ) + 1 && dayPicker?.value == calendar.get(
                Calendar.DAY_OF_MONTH
            )
        ) {
            todayHint?.setVisibility(View.VISIBLE)
        } else {
            // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift as
            // the selection changes.
            todayHint?.setVisibility(View.INVISIBLE)
        }
    }

    interface DateSelectListener {
        /**
         * Receives the picker values as shown, with month from 1 to 12.
         */
        fun onDateSelected(
            year: Int,
            month: Int,
            day: Int
        )
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_date_cancel -> dismiss()
                R.id.tv_date_sure -> {
                    if (listener != null) {
                        // Both strings use a zero time, so the comparison below is by calendar day
                        // only; today at any clock time still equals a selection of today.
                        val today =
                            calendar.get(Calendar.YEAR).toString() + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(
                                Calendar.DAY_OF_MONTH
                            ) + " 00:00"
                        val select = yearPicker?.value.toString() + "-" + monthPicker?.value + "-" + dayPicker?.value + " 00:00"
                        // Parses in the default locale and time zone, and using the same zone for
                        // both strings keeps the day comparison consistent.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
                        // The selected date must not lie before today
                        var isTodayOrLater = false
                        try {
                            val dt1 = sdf.parse(today)
                            val dt2 = sdf.parse(select)
                            // Equal times pass, so selecting today is accepted.
                            isTodayOrLater = dt1.getTime() <= dt2.getTime()
                        } catch (e: ParseException) {
                            // On a parse failure the flag stays false, so the selection is
                            // rejected with the toast.
                            e.printStackTrace()
                        }
                        if (isTodayOrLater) {
                            listener!!.onDateSelected(
                                yearPicker!!.value,
                                monthPicker!!.value,
                                dayPicker!!.value
                            )
                        } else {
                            // A rejected selection reaches no listener.
                            AppPrefs.showToast("起始日期不能早于当前日期")
                        }
                    }
                    // Dismisses whether the date was accepted or rejected or there was no
                    // listener, so a rejected pick closes the dialog too.
                    dismiss()
                }
            }
        }
    }
}
