package app.lambda.scope

import org.koin.dsl.module

/** The Koin definitions of the screens' view models (login, feedback). */
val viewModelModule = module {
    factory(definition = LoginViewModelDefinition)
    factory(definition = FeedbackViewModelDefinition)
}
