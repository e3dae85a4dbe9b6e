/*
 * Builds a LoginViewModel for Koin, handing it the LoginRepository that the given scope resolves.
 */
package app.lambda.scope

import com.telderix.main.login.LoginViewModel
import app.auth.LoginRepository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * LoginViewModel 的依赖定义
 */
object LoginViewModelDefinition : Lambda<LoginViewModel>(2), (Scope, DefinitionParameters) -> LoginViewModel {
    /**
     * The definition parameters are never read, so a LoginRepository must be registered in this
     * scope or get throws before construction.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LoginViewModel {
        return LoginViewModel(
            scope.get<LoginRepository>(),
        )
    }
}
