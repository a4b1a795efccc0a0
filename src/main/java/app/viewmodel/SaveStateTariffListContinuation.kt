/*
 * Holds the suspended state of DataSyncViewModel.saveStateTariffList; the suppression allows
 * extending the internal ContinuationImpl and reading Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewmodel

import com.lorriro.smart.webservice.calculator.ConfigurationDetails
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SaveStateTariffListContinuation(receiver: DataSyncViewModel, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    val owner = receiver
    var viewModel: DataSyncViewModel? = null
    var configurationDetails: ConfigurationDetails? = null
    var tariffList: ArrayList<ListMaster>? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the sign bit of label while keeping its lower bits, then re-enters
        // saveStateTariffList with null and this continuation.
        label = label or Int.MIN_VALUE
        return owner.saveStateTariffList(null, this)
    }
}
