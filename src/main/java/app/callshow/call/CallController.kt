/*
 * Answers or ends the call held in the shared currentCall and announces it on EventBus. Callers
 * must set currentCall first; while it is null both methods do nothing and post no event.
 */
package app.callshow.call

import android.content.Context
import android.media.AudioManager
import android.telecom.Call
import android.telecom.VideoProfile
import android.util.Log
import com.appmessage.bean.ActionMessage
import org.greenrobot.eventbus.EventBus

class CallController(context: Context) {

    var audioManager: AudioManager? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun answer() {
        Log.e("call show", "SGZXJSKSU answer")
        if (currentCall == null) {
        } else {
            (currentCall as Call).answer(VideoProfile.STATE_AUDIO_ONLY)
            // After the audio-only answer, the mode is set to in-call and sound goes to the
            // speakerphone before pickUp is posted.
            if (audioManager != null) {
                audioManager!!.mode = AudioManager.MODE_IN_CALL
                audioManager!!.isSpeakerphoneOn = true
            }
            EventBus.getDefault().post(
                ActionMessage.getInstance("pickUp")
            )
        }
    }

    fun hangUp() {
        Log.e("call show", "SGZXJSKSU disconnect")
        if (currentCall == null) {
        } else {
            (currentCall as Call).disconnect()
            EventBus.getDefault().post(ActionMessage.getInstance("hangUp"))
        }
    }

    companion object {
        @JvmStatic
        var currentCall: Call? = null
    }
}
