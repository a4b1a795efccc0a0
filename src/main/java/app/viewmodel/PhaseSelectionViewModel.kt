/*
 * Backs the phase and state selection of the solar calculator. It loads state tariffs and solar
 * models from the configuration repository, builds the two phase options from string resources,
 * and sends the enquiry form, whose outcome appears in enquireState.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.data.SolarModel
import app.data.StateTariff
import app.model.BottomSheetSelectionItem
import app.network.ApiUtil
import app.ui.error.EnquireResult
import app.ui.error.StateListResult
import com.lorriro.smart.webservice.calculator.EnquiryFormRequest
import com.lorriro.smart.webservice.calculator.OnGridSolarCalculatorService
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.MutableStateFlow
import repository.local.ConfigurationDbRepository
import java.util.Locale

class PhaseSelectionViewModel(
    val repository: OnGridSolarCalculatorService,
    val apiUtil: ApiUtil,
    private val uiState: MutableStateFlow<StateListResult>,
    private val uiEvents: MutableStateFlow<EnquireResult>,
    private val configurationDbRepository: ConfigurationDbRepository
) : ViewModel() {
    /**
     * These expose the injected flows themselves, not copies, so writes here reach whoever
     * supplied them.
     */
    val stateListFlow: MutableStateFlow<StateListResult> = uiState
    val enquireState: MutableStateFlow<EnquireResult> = uiEvents

    /** Sends the solar enquiry form (POST v1/calculator/solar/enquiry); the outcome lands in [enquireState]. */
    suspend fun submitEnquiry(request: EnquiryFormRequest) = SubmitEnquiryContinuation(this, request)()

    var selectedOption: BottomSheetSelectionItem? = null
    var pendingOption: BottomSheetSelectionItem? = null
    /**
     * Both lists are assigned inside the coroutine started by fetchStateList; reading them before
     * it finishes throws UninitializedPropertyAccessException.
     */
    lateinit var stateTariffList: List<StateTariff>
    lateinit var tariffList: List<SolarModel>
    var selectedIndex: Int = 0
    /**
     * Must be set before buildPhaseOptions runs, since that method reads labels from it.
     */
    lateinit var resources: android.content.res.Resources

    /** Reads the state tariffs and solar models that data sync stored, for the state picker and the results. */
    fun fetchStateList() {
        viewModelScope.launch {
            stateTariffList = configurationDbRepository.getStateTariffList()
            tariffList = configurationDbRepository.getSolarModelList()
        }
    }

    /**
     * With no selection the single-phase item is checked; a selection with id 1 checks only the
     * three-phase item, and any other id checks neither.
     */
    fun buildPhaseOptions(): ArrayList<BottomSheetSelectionItem> =
        arrayListOf(
            BottomSheetSelectionItem(
                0, 0, resources.getString(R.string.single),
                checked = selectedOption?.id == 0 || selectedOption == null
            ),
            BottomSheetSelectionItem(
                1, 0, resources.getString(R.string.three),
                checked = selectedOption?.id == 1
            )
        )

    companion object {
        // Function to round off a float value to one decimal place
        fun Float.roundToOneDecimal(): Float {
            // Locale.US keeps the decimal point a dot, so toFloat can parse the text; for example
            // 2.46f formats as "2.5" and returns 2.5f.
            return String.format(Locale.US, "%.1f", this).toFloat()
        }
    }
}
