package app.timer.model

import app.call.view.CallCountdownState
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtils {
val timerStates: RuntimeTypeAdapterFactory<CallCountdownState> = run {
    // Subtypes are told apart by the "type" JSON field.
    val factory = RuntimeTypeAdapterFactory.of(CallCountdownState::class.java, "type", false)

    // A CallCountdownState subtype must be registered here for gson to handle it.
    factory.registerSubtype(CallCountdownState.CharCountWatcher::class.java)
    factory.registerSubtype(CallCountdownState.Start::class.java)
    factory.registerSubtype(CallCountdownState.Running::class.java)
    factory.registerSubtype(CallCountdownState.Pause::class.java)
    factory.registerSubtype(CallCountdownState.Paused::class.java)
    factory.registerSubtype(CallCountdownState.Finish::class.java)
    factory.registerSubtype(CallCountdownState.CallShowFetchCoroutine::class.java)
    factory
}
/**
 * Gson with the subtype factory, for polymorphic CallCountdownState JSON.
 */
val gson: Gson = GsonBuilder().run {
    registerTypeAdapterFactory(timerStates)
    create()
}
}
