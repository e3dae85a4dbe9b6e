/*
 * Builds a FeedbackRepository for Koin by taking its AccountService from the calling scope, so an
 * AccountService definition must be resolvable there.
 */
package app.lambda.scope

import app.account.service.FeedbackRepository
import app.account.service.AccountService

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** FeedbackRepository 的依赖定义 */
object FeedbackRepositoryDefinition : Lambda<FeedbackRepository>(2), (Scope, DefinitionParameters) -> FeedbackRepository {
    /**
     * Any extra definition parameters are ignored, and a missing AccountService makes get throw
     * here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackRepository {
        return FeedbackRepository(scope.get<AccountService>())
    }
}
