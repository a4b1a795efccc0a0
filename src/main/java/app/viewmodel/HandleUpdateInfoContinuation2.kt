@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewmodel

import com.lorriro.smart.webservice.configuration.UpdateInfoResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of DataSyncViewModel.handleUpdateInfo between resumptions.
class HandleUpdateInfoContinuation2(
    private val viewModel: DataSyncViewModel,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    /**
     * High bit flags a resumption; the remaining bits hold the label where handleUpdateInfo
     * continues.
     */
    var resumeState: Int = 0
    /**
     * Holds values that must survive across the suspension point.
     */
    var syncViewModel: DataSyncViewModel? = null
    var updateInfo: UpdateInfoResponse? = null
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marks the call as a resumption rather than a fresh invocation
        resumeState = resumeState or Int.MIN_VALUE
        // Passes null for the update info, so resumption relies on this object's saved fields.
        return DataSyncViewModel.handleUpdateInfo(viewModel, null, this)
    }
}
