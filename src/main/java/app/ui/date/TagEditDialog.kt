/*
 * Collects a short tag text. A live counter shows the typed length against 6, and save passes
 * non-empty text to the optional listener and dismisses. Close dismisses without saving. The
 * dialog uses no animators and a 0.8 dim.
 */
package app.ui.date

import android.animation.AnimatorSet
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.TextView
import com.sybetro.gauge.CursorEndEditText
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import app.ui.dialog.BaseDialog
import app.media.ringtone.ClickDebouncer.setClickAction

class TagEditDialog(mContext: Context) : BaseDialog(mContext) {

    var listener: OnTagSaveListener? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_tag_editor
    }

    override fun initView() {
        val etTagContent = findViewById<CursorEndEditText>(R.id.et_tag_content)
        etTagContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val tvCount = findViewById<TextView>(R.id.tv_count)
                // Length is re-read from the field after every edit, so 3 characters gives "3/6";
                // the 6 is only display text here.
                val len = findViewById<CursorEndEditText>(R.id.et_tag_content).text!!.length
                tvCount.text = "$len/6"
            }
        })
        findViewById<ImageView>(R.id.iv_close).setClickAction { dismiss() }
        findViewById<TextView>(R.id.tv_save).setClickAction {
            // Only empty text is rejected, because TextUtils.isEmpty checks for null or zero
            // length; whitespace-only text such as "  " has length 2 and is saved as it is.
            if (TextUtils.isEmpty(findViewById<CursorEndEditText>(R.id.et_tag_content).text.toString())) {
                AppPrefs.showToast("标签内容不能为空~")
            } else {
                // The text is read again at click time rather than cached, so the listener gets
                // exactly what the field holds.
                listener?.onTagSave(findViewById<CursorEndEditText>(R.id.et_tag_content).text.toString())
                dismiss()
            }
        }
    }

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }


    interface OnTagSaveListener {
        /**
         * 标签保存回调
         * @param tag Tag内容
         */
        fun onTagSave(tag: String)
    }
}
