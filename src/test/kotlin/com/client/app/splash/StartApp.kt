package com.client.app.splash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.app.settings.Screens.waitUntil
import com.host.application.TimerApplication
import com.xd.callshow.starrysky.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.StandIn
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README): `mvn -B -ntp test -Dtest=StartApp`. Runs the app from the manifest's
 * launcher intent with the stand-in server up, agrees in the consent dialog, waits for MainActivity,
 * and writes a screenshot of each screen to target/start/ while printing the texts it shows.
 * It runs under the manifest's own Application, as users start the app, not the tests' one.
 * Kept out of the normal test run by surefire's excludes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TimerApplication::class)
class StartApp {

    private var shot = 0

    @Test
    fun start() {
        StandIn.start()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // the activity whose intent filter in the manifest is MAIN/LAUNCHER
        val launcher = Regex("<activity android:name=\"([^\"]+)\"[^>]*><intent-filter><action android:name=\"android.intent.action.MAIN\" /><category android:name=\"android.intent.category.LAUNCHER\"")
            .find(File("src/main/AndroidManifest.xml").readText())!!.groupValues[1]
        val splash = Robolectric.buildActivity(Class.forName(launcher) as Class<Activity>, launch).setup().get()
        idle(0)
        show("splash", splash.window.decorView)
        val dialog = ShadowDialog.getLatestDialog()
        show("consent dialog", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        idle(3)
        val next: Intent = shadowOf(splash).nextStartedActivity
            ?: error("MainActivity was not started")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        idle(1)
        // the wallpaper pictures come from the stand-in server in real time, as a user sees them a moment later
        waitUntil { tiles(main.window.decorView).let { it.isNotEmpty() && it.all { tile -> tile.drawable != null } } }
        show(main.javaClass.simpleName, main.window.decorView)
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(name: String, root: View) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/${++shot}-${name.replace(' ', '-')}.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        collect(root, texts)
        println("== $name (${file.path}): ${texts.joinToString(" | ")}")
    }

    /** The picture views on screen in the wallpaper tab's two grids. */
    private fun tiles(root: View): List<ImageView> = listOf(R.id.rcv_hori, R.id.rcv_vert).flatMap { id ->
        val grid = root.findViewById<ViewGroup>(id)
        (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById(R.id.fl_card) }
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
