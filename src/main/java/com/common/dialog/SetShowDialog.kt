package com.common.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.xd.callshow.starrysky.R

/** Asks whether to set the feed's current video as the call show; "set" reports to [listener]. */
class SetShowDialog(activity: Activity) : Dialog(activity) {
    var listener: OnSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_show)
        findViewById<TextView>(R.id.tv_set_call).setOnClickListener {
            listener?.onSelect()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    interface OnSelectListener {
        fun onSelect()
    }
}
