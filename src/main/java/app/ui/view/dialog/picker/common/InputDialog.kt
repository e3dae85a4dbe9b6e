/*
 * Shows a centered, non-cancelable text-entry dialog with a character counter and an ad banner,
 * and hands the typed text to an optional listener on confirm. onCreate finds the field and
 * counter, sets the hint, attaches a CharCountWatcher that reads both, and places a banner in the
 * content frame. Either button dismisses the dialog; only confirm calls the listener first.
 */
package app.ui.view.dialog.picker.common

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner
import com.xd.callshow.starrysky.R

class InputDialog(context: Context?, @JvmField val hintText: String?) :
    Dialog(context!!, R.style.CallShowDialogStyle) {
    /**
     * Kept for the banner, which casts it to Activity in onCreate, so callers must pass an
     * Activity or onCreate throws ClassCastException.
     */
    @JvmField
    var ownerContext: Context?
    @JvmField
    var listener: InputConfirmListener? = null

    /**
     * Set in onCreate and read by CharCountWatcher, which therefore must not fire before then.
     */
    @JvmField
    var editText: EditText? = null

    @JvmField
    var countText: TextView? = null

    init {
        ownerContext = context
    }

    interface InputConfirmListener {
        fun onConfirm(text: String?)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edittext)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window!!
        window.attributes.gravity = Gravity.CENTER
        editText = findViewById(R.id.et_pwd)
        countText = findViewById(R.id.tv_count)
        findViewById<View>(R.id.tv_input_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.tv_input_sure).setOnClickListener(ButtonClickListener())
        editText!!.hint = hintText
        editText!!.addTextChangedListener(CharCountWatcher(this))
        val activity = ownerContext as Activity
        AdBanner.showBanner(activity, findViewById<FrameLayout>(R.id.fy_content))
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_input_cancel -> dismiss()
                R.id.tv_input_sure -> {
                    if (listener != null) {
                        // Passes the field's current text, which may be empty; it is not trimmed
                        // or length-checked here.
                        listener!!.onConfirm(editText!!.getText().toString())
                    }
                    dismiss()
                }
            }
        }
    }

}
