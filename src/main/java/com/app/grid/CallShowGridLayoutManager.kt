/*
 * A GridLayoutManager that passes span count, orientation and reverse flag to its parent but
 * blocks vertical scrolling.
 */
package com.app.grid

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import app.callshow.action.CallShowFragment

class CallShowGridLayoutManager(fragment: CallShowFragment, context: Context?, spanCount: Int, orientation: Int, reverseLayout: Boolean) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    // false 表示禁用RecyclerView滑动
    override fun canScrollVertically(): Boolean {
        // Horizontal scrolling keeps the parent's behaviour.
        return false
    }

}
