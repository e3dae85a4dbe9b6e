package com.almeza.asdozkcm

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Clicks a view and runs what the click posted. */
fun click(view: View) {
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view [id] inside the row at [position]. */
fun row(rv: RecyclerView, position: Int, id: Int): View =
    rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
