package com.almeza.asdozkcm

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xd.callshow.main.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandIn

/** Clicks a view and runs what the click posted. */
fun click(view: View) {
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view [id] inside the row at [position]. */
fun row(rv: RecyclerView, position: Int, id: Int): View =
    rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

/** Opens the home screen, taps its [button] and starts the screen that asked for, checking it is [cls]. */
fun <T : Activity> fromHome(button: Int, cls: Class<T>): ActivityController<T> {
    StandIn.start()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    click(main.findViewById(button))
    val intent = shadowOf(main).nextStartedActivity
    assertEquals(cls.name, intent.component!!.className)
    return Robolectric.buildActivity(cls, intent).setup()
}
