/*
 * A date picker dialog keeps `year`, 1-based `month` and `day` in mutable constructor properties.
 * It loads them into the picker, updates them on each picker change, and on confirm passes them to
 * `listener` and dismisses. Cancel only dismisses, and the dialog is shown at a 0.8 width scale
 * without enter or exit animations.
 */
package app.ui.date

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import app.ui.dialog.BaseDialog
import app.media.ringtone.ClickDebouncer.setOnClick
import com.lib.common.wish.YearMonthDayPicker
import com.xd.callshow.starrysky.R
import java.util.Calendar

class DateSelectDialog(mContext: Context, private var year: Int, private var month: Int, private var day: Int) : BaseDialog(mContext) {

    var listener: OnDateSelectListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_date_select
    }

    override fun initView() {
        val ca = Calendar.getInstance()
        // `Calendar` months are zero-based, so month 3 (March) is set as 2. The fields keep the
        // passed values until the picker reports a change.
        ca.set(year, month - 1, day)
        findViewById<YearMonthDayPicker>(R.id.select_year_month_day)!!.setDate(ca)
        findViewById<YearMonthDayPicker>(R.id.select_year_month_day)!!.setOnDateChangedListener(object: YearMonthDayPicker.OnDateChangedListener{
            override fun onDateChanged(calendarData: YearMonthDayPicker.DateChangeData) {
                //更新年月日：
                val selectedDate = calendarData.calendar
                year = selectedDate[Calendar.YEAR]
                // Convert back to 1-based, for example MONTH 11 becomes 12.
                month = selectedDate[Calendar.MONTH]+1
                day = selectedDate[Calendar.DAY_OF_MONTH]
            }
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            // The dialog is dismissed even when no listener is set.
            listener?.onDateSelected(year, month, day)
            dismiss()
        }
    }

    override fun getWidthScale(): Float {
        return 0.8f
    }

    override fun getEnterAnimation(): AnimatorSet? {
        return null
    }

    override fun getExitAnimation(): AnimatorSet? {
        return null
    }

    interface OnDateSelectListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

}
