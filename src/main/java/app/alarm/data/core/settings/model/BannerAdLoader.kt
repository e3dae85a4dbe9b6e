package app.alarm.data.core.settings.model

/**
 * All fields are mutable and feed the generated equals and hashCode, so changing one while the
 * instance sits in a hash set or map key breaks lookup.
 */
data class BannerAdLoader(
    var id: Int,
    var timeInMinutes: Int,
    var days: Int,
    var isEnabled: Boolean,
    var soundTitle: String,
    var soundUri: String,
    var label: String,
    var volume: Int,
    var delayTimeInMinutes: Int,
    var isVibrate: Boolean = true,
    var type:Int = 1,

    var delayTimeMinutes: Int = 0,
    var delayTimeHour: Int = 0,
    var delayTimeDay: Int = 0,
    var delayTimeMonth: Int = 0,

    var beginDateYear: Int = 0,
    var beginDateMonth: Int = 0,
    var beginDateDay: Int = 0,
    var beginDateHour: Int = 0,
    var beginDateMinute: Int = 0

) {
    /**
     * The prefix is a fixed literal, so renaming the class does not change this output. String
     * fields print inside single quotes.
     */
    override fun toString(): String {
        return "SGZXJSKTN(id=$id, timeInMinutes=$timeInMinutes, days=$days, isEnabled=$isEnabled, soundTitle='$soundTitle', soundUri='$soundUri', label='$label', volume=$volume, delayTimeInMinutes=$delayTimeInMinutes, isVibrate=$isVibrate, type=$type, delayTimeMinutes=$delayTimeMinutes, delayTimeHour=$delayTimeHour, delayTimeDay=$delayTimeDay, delayTimeMonth=$delayTimeMonth, beginDateYear=$beginDateYear, beginDateMonth=$beginDateMonth, beginDateDay=$beginDateDay, beginDateHour=$beginDateHour, beginDateMinute=$beginDateMinute)"
    }


}
