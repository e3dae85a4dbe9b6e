package app.call.view

// Countdown states for a scheduled call, each carrying the caller details.
sealed class CallShowIdMapper {

    /**
     * Carries no caller details, unlike the data-class states.
     */
    object CharCountWatcher : CallShowIdMapper()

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
    ) : CallShowIdMapper()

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
    ) : CallShowIdMapper()

    data class Pause(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallShowIdMapper()

    data class Paused(
        val tick: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallShowIdMapper()

    data class Finish(
        val duration: Int,
        val people: String,
        val number: String,
        val isVoice: Boolean,
        val vibration: Boolean,
        val style: Int,
    ) : CallShowIdMapper()

    object CallShowFetchCoroutine : CallShowIdMapper()
}
