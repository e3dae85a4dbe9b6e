/*
 * Shows a dimmed, unanimated dialog saying whether a like was added or removed, and dismisses
 * itself 1500 ms after its views are created.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.os.Handler
import android.widget.TextView
import com.xd.callshow.starrysky.R

class LikeDialog constructor(context: Context, var liked: Boolean?) :
    BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_like

    override fun onViewCreated() {
        // Both false and null take the else branch and show the removal text.
        if (liked == true) {
            findViewById<TextView>(R.id.tv_like).text = "已添加喜欢"
        } else {
            findViewById<TextView>(R.id.tv_like).text = "已取消喜欢"
        }

        Handler().postDelayed(Runnable {
            dismiss()
        },1500)

    }

    override fun getDimAmount(): Float = 0.8f

    override fun getShowAnimator(): AnimatorSet? = null

    override fun getHideAnimator(): AnimatorSet? = null
}
