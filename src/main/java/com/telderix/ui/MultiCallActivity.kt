/*
 * Runs a screen where the user picks a delay, a call style, a caller name and a number, and a
 * single button that starts, pauses or resumes a countdown. Choices come back from two picker
 * activities through onActivityResult and from two CallNumberDialog instances, and are stored in
 * fields and TextViews. The button reads the stored timer state from AppPrefs and posts a
 * StartEvent or PauseEvent on the default EventBus. The activity registers with EventBus in
 * initData and unregisters in onDestroy, so the subscribers only receive events between those two
 * calls.
 */
package com.telderix.ui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.host.application.TimerApplication
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import common.util.AppPrefs
import app.media.ringtone.StatusBarUtils
import app.media.ringtone.ClickDebouncer
import app.call.view.CallCountdownState.CharCountWatcher as Idle
import app.call.view.CallCountdownState.Running
import app.call.view.CallCountdownState.Paused
import app.call.view.CallCountdownState.CallShowFetchCoroutine as Finished
import app.call.view.CallCountdownState.Finish as Reset
import app.call.view.CallCountdownState.Start as StartEvent
import app.call.view.CallCountdownState.Pause as PauseEvent
import app.call.view.CallNumberDialog
import app.timer.model.JsonUtils
import app.timer.model.TimerStateJson

class MultiCallActivity : BaseActivity() {

    /**
     * Delay in seconds, 5 until a 102 result replaces it. Each button click writes it to
     * timer_seconds before the stored state is read.
     */
    private var time: Int? = 5
    /**
     * Style number, 1 until a 103 result replaces it. It is sent with every event the button
     * posts.
     */
    private var styleId: Int? = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_call
    }

    /**
     * Receives Idle posts on the main thread, including the one cancelNotification sends, and does
     * nothing with them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Idle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Paused) {
    }

    /**
     * Registers with EventBus before any click can post, so the Reset subscriber is active before
     * a countdown starts.
     */
    override fun initData(savedInstanceState: Bundle?) {
        val top: RelativeLayout = findViewById(R.id.rl_mulcall_top)
        StatusBarUtils.offsetForStatusBar(this, top)
        EventBus.getDefault().register(this)
        // The countdown runs in TimerService, which takes the StartEvent/PauseEvent posted below.
        startService(Intent(this, TimerService::class.java))
        // A set timer_end flag means the last run ended. The stored state is reset to Idle with
        // zero seconds and the flag is cleared, so the next click goes to the Idle branch and
        // starts fresh.
        if (AppPrefs.getBoolean("timer_end")) {
            AppPrefs.put("timer_state", JsonUtils.gson.toJson(TimerStateJson(Idle)))
            AppPrefs.put("timer_seconds", 0)
            AppPrefs.put("timer_end", false)
        }

        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.setOnClickListener { finish() }

        val rl_select_time: RelativeLayout = findViewById(R.id.rl_select_time)
        ClickDebouncer.bindClick(rl_select_time, object : ClickDebouncer.ClickAdapter() {
            override fun onClick() {
                val timeIntent = Intent(this@MultiCallActivity, TimeSelectActivity::class.java)
                val tv_time: TextView = findViewById(R.id.tv_time)
                // Drops the last two characters of the label written by onActivityResult, so "5s后"
                // becomes "5" and is passed as 5. Text in any other format throws
                // NumberFormatException here.
                timeIntent.putExtra(
                    "time",
                    tv_time.text.subSequence(0, tv_time.text.length - 2).toString().toInt()
                )
                // Both pickers use request code 101, and onActivityResult tells them apart by
                // result code 102 or 103.
                startActivityForResult(timeIntent, 101)
            }
        })
        val rl_select_style: RelativeLayout = findViewById(R.id.rl_select_style)
        ClickDebouncer.bindClick(rl_select_style, object : ClickDebouncer.ClickAdapter() {
            override fun onClick() {
                val styleIntent = Intent(this@MultiCallActivity, StyleSelectActivity::class.java)
                val tv_style: TextView = this@MultiCallActivity.findViewById(R.id.tv_style)
                // Parses only the final character of a label such as "来电样式3", giving 3. This reads
                // back single-digit style numbers correctly.
                styleIntent.putExtra(
                    "style",
                    tv_style.text.subSequence(tv_style.text.length - 1, tv_style.text.length)
                        .toString().toInt()
                )
                startActivityForResult(styleIntent, 101)
            }
        })

        val rl_select_people: RelativeLayout = findViewById(R.id.rl_select_people)
        ClickDebouncer.bindClick(rl_select_people, object : ClickDebouncer.ClickAdapter() {
            override fun onClick() {
                // The text confirmed in the dialog goes into tv_people. Each click then reads it
                // back when building the event.
                val dialog = CallNumberDialog(this@MultiCallActivity, 0)
                dialog.confirmListener = object : CallNumberDialog.OnConfirmListener {
                    override fun onConfirm(number: String?) {
                        val tv_people: TextView = findViewById(R.id.tv_people)
                        tv_people.text = number
                    }
                }
                dialog.show()
            }
        })

        val rl_select_number: RelativeLayout = findViewById(R.id.rl_select_number)
        ClickDebouncer.bindClick(rl_select_number, object : ClickDebouncer.ClickAdapter() {
            override fun onClick() {
                // Same as the caller-name dialog above, but with mode 1 and the result written
                // into tv_number.
                val dialog = CallNumberDialog(this@MultiCallActivity, 1)
                dialog.confirmListener = object : CallNumberDialog.OnConfirmListener {
                    override fun onConfirm(number: String?) {
                        val tv_number: TextView = findViewById(R.id.tv_number)
                        tv_number.text = number
                    }
                }
                dialog.show()
            }
        })

        val ml_click: TextView = findViewById(R.id.tv_ml_click)
        ClickDebouncer.bindClick(ml_click, object : ClickDebouncer.ClickAdapter() {
            override fun onClick() {
                // Posts Idle and removes notification 9999 before the stored state decides what
                // this click does.
                cancelNotification(this@MultiCallActivity)
                // Stored before the state is read, because the Idle and Finished branches read the
                // duration back from timer_seconds. Paused and Running reuse the seconds carried
                // by the stored state instead.
                AppPrefs.put("timer_seconds", time!!)
                //根据应用当前状态决定新状态，而不是根据UI的开始按钮状态
                val str = AppPrefs.getString("timer_state")
                // A missing or empty stored state counts as Idle, so the first run always starts.
                val currentState = if (TextUtils.isEmpty(str)) {
                    Idle
                } else {
                    JsonUtils.gson.fromJson(str, TimerStateJson::class.java).state
                }
                // Idle and Finished both start with timer_seconds, which was just set from time.
                // Paused resumes from its saved tick. Running pauses at its current tick. Any
                // other state posts nothing.
                if (currentState is Idle) {
                    //非运行中只能走启动
                    EventBus.getDefault().post(
                        StartEvent(
                            AppPrefs.getInt("timer_seconds"),
                            findViewById<TextView>(R.id.tv_people).text.toString(),
                            findViewById<TextView>(R.id.tv_number).text.toString(),
                            findViewById<CheckBox>(R.id.cb_ring).isChecked,
                            findViewById<CheckBox>(R.id.cb_shock).isChecked,
                            styleId!!
                        )
                    )
                } else if (currentState is Paused) {
                    //暂停中走继续
                    EventBus.getDefault().post(
                        StartEvent(
                            currentState.tick,
                            findViewById<TextView>(R.id.tv_people).text.toString(),
                            findViewById<TextView>(R.id.tv_number).text.toString(),
                            findViewById<CheckBox>(R.id.cb_ring).isChecked,
                            findViewById<CheckBox>(R.id.cb_shock).isChecked,
                            styleId!!
                        )
                    )

                } else if (currentState is Running) {
                    //运行中走暂停
                    EventBus.getDefault().post(
                        PauseEvent(
                            currentState.tick,
                            findViewById<TextView>(R.id.tv_people).text.toString(),
                            findViewById<TextView>(R.id.tv_number).text.toString(),
                            findViewById<CheckBox>(R.id.cb_ring).isChecked,
                            findViewById<CheckBox>(R.id.cb_shock).isChecked,
                            styleId!!
                        )
                    )
                } else if (currentState is Finished) {
                    //已结束，直接重启
                    EventBus.getDefault().post(
                        StartEvent(
                            AppPrefs.getInt("timer_seconds"),
                            findViewById<TextView>(R.id.tv_people).text.toString(),
                            findViewById<TextView>(R.id.tv_number).text.toString(),
                            findViewById<CheckBox>(R.id.cb_ring).isChecked,
                            findViewById<CheckBox>(R.id.cb_shock).isChecked,
                            styleId!!
                        )
                    )
                }
            }
        })

    }

    /**
     * Answers each Reset event by posting Finished, which the button logic later treats as a
     * restart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Reset) {
        EventBus.getDefault().post(Finished)
    }

    override fun loadData() {
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Both pickers return here with request code 101. Result code 102 carries selectTime and 103
     * carries selectStyle. Any other result code changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == 102) {
                // getIntExtra gives 0 when the extra is missing. When data is null, the safe call
                // leaves time null.
                time = data?.getIntExtra("selectTime", 0)
                val tv_time: TextView = this@MultiCallActivity.findViewById(R.id.tv_time)
                // Writes the "Ns后" format that the time picker's click handler parses, for example
                // "10s后".
                tv_time.text = "${time}s后"
            } else if (resultCode == 103) {
                styleId = data?.getIntExtra("selectStyle", 0)
                val tv_style: TextView = this@MultiCallActivity.findViewById(R.id.tv_style)
                // Writes the "来电样式N" label whose last character the style picker's click handler
                // parses.
                tv_style.text = "来电样式$styleId"
            }
        }
    }

    /**
     * Uses the application context rather than the activity argument to get the
     * NotificationManager.
     */
    companion object {
        @JvmStatic
        fun cancelNotification(activity: MultiCallActivity) {
            EventBus.getDefault().post(Idle)
            val nm: NotificationManager =
                TimerApplication.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancels only the notification with id 9999 and leaves any others in place.
            nm.cancel(9999)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData. Without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }
}
