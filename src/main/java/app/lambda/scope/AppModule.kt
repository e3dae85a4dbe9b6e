package app.lambda.scope

import app.auth.LoginRepository
import org.koin.dsl.module

/** The Koin definitions of the data layer, registered by TimerApplication's startKoin. */
val dataModule = module {
    factory(definition = AccountServiceDefinition)
    factory(definition = FeedbackRepositoryDefinition)
    factory { LoginRepository(get()) }
}
