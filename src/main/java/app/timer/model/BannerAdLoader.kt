package app.timer.model

import app.call.view.CallShowIdMapper
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory as RuntimeTypeFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object JsonUtils {
val timerStates: RuntimeTypeFactory<CallShowIdMapper> = run {
    // Subtypes are told apart by the "type" JSON field.
    val factory = RuntimeTypeFactory.of(CallShowIdMapper::class.java, "type", false)

    // A CallShowIdMapper subtype must be registered here for gson to handle it.
    factory.registerSubtype(CallShowIdMapper.CharCountWatcher::class.java)
    factory.registerSubtype(CallShowIdMapper.Start::class.java)
    factory.registerSubtype(CallShowIdMapper.Running::class.java)
    factory.registerSubtype(CallShowIdMapper.Pause::class.java)
    factory.registerSubtype(CallShowIdMapper.Paused::class.java)
    factory.registerSubtype(CallShowIdMapper.Finish::class.java)
    factory.registerSubtype(CallShowIdMapper.CallShowFetchCoroutine::class.java)
    factory
}
/**
 * Gson with the subtype factory, for polymorphic CallShowIdMapper JSON.
 */
val gson: Gson = GsonBuilder().run {
    registerTypeAdapterFactory(timerStates)
    create()
}
}
