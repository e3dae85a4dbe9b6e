/*
 * A text-input dialog that asks for either a caller name (type 0, up to 8 characters) or a caller
 * number (type 1, digits only, up to 11) and hands the result to confirmListener. initViews sets
 * up the label, hint, length filter and keyboard from type. It then adds a watcher that removes
 * spaces as they are typed and wires the two buttons. The confirm button blocks an empty entry
 * with a toast; otherwise it calls the listener and then dismisses.
 */
package app.call.view

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import app.media.ringtone.ClickDebouncer.setOnClick
import app.ui.dialog.BaseDialog
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import android.view.View
import android.widget.EditText
import android.widget.TextView

class CallNumberDialog(activity: Activity, val type: Int) : BaseDialog(activity) {
    var confirmListener: OnConfirmListener? = null
    /**
     * These getters call findViewById on every access, so they return a view only once the layout
     * is inflated.
     */
    private val tv_input: TextView get() = findViewById(R.id.tv_input)
    private val et_name: EditText get() = findViewById(R.id.et_name)
    private val tv_sure: View get() = findViewById(R.id.tv_sure)
    private val tv_cancel: View get() = findViewById(R.id.tv_cancel)
    override fun getLayoutId() = R.layout.dialog_call_number_layout
    override fun getDimAmount(): Float {
        return 1.0f
    }


    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        when (type) {
            0 -> {
                tv_input.text = "来电人"
                et_name.hint = "请输入来电人"
                et_name.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(8)
                )
                et_name.inputType = InputType.TYPE_CLASS_TEXT
            }
            1 -> {
                tv_input.text = "来电号码"
                et_name.hint = "请输入来电号码"
                et_name.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(11)
                )
                et_name.inputType = InputType.TYPE_CLASS_NUMBER

            }
        }


        et_name?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Strips any spaces out of the entered text
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Calling setText from here fires this watcher again, but the new text has no
                // spaces, so the second pass does nothing. Typing a space into "ab" at index 2
                // gives "ab", with the cursor put back at 2.
                if (s.toString().contains(" ")) {
                    val temp = s?.toString()?.split(" ")
                    val buffer = StringBuffer()
                    for (i in temp!!.indices) {
                        buffer.append(temp[i])
                    }
                    et_name?.setText(buffer.toString())
                    et_name?.setSelection(start)
                }
            }
        })
        tv_sure.setOnClick {
            val name = et_name.text.toString()
            // Only types 0 and 1 are stopped here; for any other type an empty string still
            // reaches onConfirm.
            if (name.isNullOrEmpty()) {
                if (type == 0) {
                    AppPrefs.toast("请输入来电人!");return@setOnClick
                } else if (type == 1) {
                    AppPrefs.toast("请输入来电号码!");return@setOnClick
                }
            }
            confirmListener?.onConfirm(et_name.text.toString());dismiss()
        }
        tv_cancel.setOnClick { dismiss() }
    }

    interface OnConfirmListener {
        fun onConfirm(name: String?)
    }
}
