/*
 * Builds an AccountService for Koin with a plain constructor call, and this object is the
 * definition the other services here ultimately rest on.
 */
package app.lambda.scope

import app.account.service.AccountService

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** AccountService 的依赖定义 */
object AccountServiceDefinition : Lambda<AccountService>(2), (Scope, DefinitionParameters) -> AccountService {
    /**
     * Neither argument is read, so nothing needs to be registered in the scope first.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AccountService {
        return AccountService()
    }
}
