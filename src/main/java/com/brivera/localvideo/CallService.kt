package com.brivera.localvideo

import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService
import app.callshow.call.CallController

/**
 * The in-call service the system binds while this app is the default dialer. Each new call becomes
 * CallController's current call and opens CallActivity with the extras it reads: phone, type and
 * time (seconds already elapsed).
 */
class CallService : InCallService() {

    enum class CallType { CALL_IN, CALL_OUT, CALL_ACTIVE, CALL_MAKE }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        CallController.currentCall = call
        val type = when (call.state) {
            Call.STATE_RINGING -> CallType.CALL_IN
            Call.STATE_ACTIVE -> CallType.CALL_ACTIVE
            else -> CallType.CALL_OUT
        }
        val connected = call.details.connectTimeMillis
        val time = if (type == CallType.CALL_ACTIVE && connected > 0) ((System.currentTimeMillis() - connected) / 1000).toInt() else 0
        startActivity(
            Intent(this, CallActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("phone", call.details.handle?.schemeSpecificPart)
                .putExtra("type", type)
                .putExtra("time", time)
        )
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        if (CallController.currentCall == call) {
            CallController.currentCall = null
        }
    }
}
