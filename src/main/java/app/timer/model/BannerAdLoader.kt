package app.timer.model

import com.telderix.main.util.gson.RuntimeTypeFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

val timerStates: RuntimeTypeFactory<CallShowIdMapper> = run {
    // Subtypes are told apart by the "type" JSON field.
    val factory = RuntimeTypeFactory(CallShowIdMapper::class.java, "type", false)

    // A CallShowIdMapper subtype must be registered here for gson to handle it.
    factory.registerSubtype(CallShowIdMapper.Type1::class.java)
    factory.registerSubtype(CallShowIdMapper.Type2::class.java)
    factory.registerSubtype(CallShowIdMapper.Type3::class.java)
    factory.registerSubtype(CallShowIdMapper.Type4::class.java)
    factory.registerSubtype(CallShowIdMapper.Type5::class.java)
    factory.registerSubtype(CallShowIdMapper.Type6::class.java)
    factory.registerSubtype(CallShowIdMapper.Type7::class.java)
    factory
}
/**
 * Gson with the subtype factory, for polymorphic CallShowIdMapper JSON.
 */
val gson: Gson = GsonBuilder().run {
    registerTypeAdapterFactory(timerStates)
    create()
}
