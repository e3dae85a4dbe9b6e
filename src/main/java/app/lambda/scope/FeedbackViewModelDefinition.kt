/*
 * Builds a FeedbackViewModel for Koin from a FeedbackRepository found in the scope, which in turn
 * needs AccountService to resolve.
 */
package app.lambda.scope

import com.app.feedback.FeedbackViewModel
import app.account.service.FeedbackRepository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** FeedbackViewModel 的依赖定义 */
object FeedbackViewModelDefinition : Lambda<FeedbackViewModel>(2), (Scope, DefinitionParameters) -> FeedbackViewModel {
    /**
     * Resolving the repository goes through the whole chain, so the view model's repository
     * carries the AccountService the scope provides.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FeedbackViewModel {
        return FeedbackViewModel(scope.get<FeedbackRepository>())
    }
}
