/*
 * When invoked with an ImageView, passes the bound item to onLikeClick on the picker's ring-select
 * listener, skipping it if that listener is null.
 */
package app.ring.main.ui

import com.ringdata.model.RingResult
import android.widget.ImageView

class RingItemBinder(private val picker: PickerChangeListener, private val item: RingResult.Data) : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        picker.ringSelectListener?.onLikeClick(item)
    }
}
