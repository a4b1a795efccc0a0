@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewmodel

import com.lorriro.smart.webservice.login.LoginResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of LoginViewModel.saveAuthTokens between resumptions.
class SaveAuthTokensContinuation(
    private val viewModel2: LoginViewModel,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * High bit flags a resumption; the remaining bits hold the label where saveAuthTokens
     * continues.
     */
    var resumeState: Int = 0
    /**
     * Holds values that must survive across the suspension point.
     */
    var viewModel: LoginViewModel? = null
    var loginResponse: LoginResponse? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption rather than a fresh invocation
        resumeState = resumeState or Int.MIN_VALUE
        // Passes null for the login response, so resumption relies on this object's saved fields.
        return LoginViewModel.saveAuthTokens(viewModel2, null, this)
    }
}
