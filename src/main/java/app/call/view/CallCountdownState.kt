package app.call.view

// Countdown states for a scheduled call, each carrying the caller details.
// The subtypes' simple names are the "type" labels of the JSON stored under timer_state, so they
// keep the names that data was written with.
sealed class CallCountdownState {

    /**
     * Carries no caller details, unlike the data-class states.
     */
    object CharCountWatcher : CallCountdownState()

    /**
     * Data-class states compare by field values, so two states with identical fields are equal.
     */
    data class Start(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallCountdownState()

    /**
     * Running and Paused hold tick where the others hold duration; the remaining caller fields
     * match, so they copy across states unchanged.
     */
    data class Running(
        val tick: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallCountdownState()

    data class Pause(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallCountdownState()

    data class Paused(
        val tick: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallCountdownState()

    data class Finish(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallCountdownState()

    object CallShowFetchCoroutine : CallCountdownState()
}
