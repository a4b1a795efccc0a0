/*
 * Keeps the suspended state of DataSyncViewModel.savePanelBrandsToDataBase so that a resume can
 * re-enter it. Its fields hold the view model, the panel brand response and the last outcome.
 */
package app.viewmodel

import com.lorriro.smart.webservice.configuration.PanelBrandResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SavePanelBrandsContinuation(
    private val viewModel: DataSyncViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedViewModel: DataSyncViewModel? = null
    var panelBrandResponse: PanelBrandResponse? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the label so the state machine knows it is being resumed
        this.label = this.label or Int.MIN_VALUE
        // The response argument is null here, so on resume the data comes from the fields stored
        // in this object.
        return viewModel.savePanelBrandsToDataBase(null, this)
    }
}
