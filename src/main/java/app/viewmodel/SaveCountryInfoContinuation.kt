/*
 * Keeps the suspended state of DataSyncViewModel.saveCountryInfo so that a resume can re-enter it.
 * Its fields hold the view model, the country list response, an iterator and the last outcome.
 */
package app.viewmodel

import com.lorriro.smart.webservice.country.CountryListResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SaveCountryInfoContinuation(
    private val viewModel: DataSyncViewModel,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var savedViewModel: DataSyncViewModel? = null
    var countryListResponse: CountryListResponse? = null
    var countryIterator: Iterator<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flag the label so the state machine knows it is being resumed
        this.label = this.label or Int.MIN_VALUE
        // The response argument is null here, so on resume the state stored in this object's
        // fields is what saveCountryInfo has to work from.
        return viewModel.saveCountryInfo(null, this)
    }
}
