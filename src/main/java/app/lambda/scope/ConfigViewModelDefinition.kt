package app.lambda.scope

import com.telderix.main.login.ConfigViewModel
import app.auth.LoginRepository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * ConfigViewModel 的依赖定义
 */
object ConfigViewModelDefinition : Lambda<ConfigViewModel>(2), (Scope, DefinitionParameters) -> ConfigViewModel {
    /**
     * The parameters are ignored. LoginRepository comes from the scope, and get throws if it has
     * no definition there.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ConfigViewModel {
        return ConfigViewModel(
            scope.get<LoginRepository>(),
        )
    }
}
