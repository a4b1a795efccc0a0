package app.verano.ui

import app.base.BaseFragment
import kotlinx.coroutines.CoroutineScope

// Coroutine launched from a callback inside showTariffSelectionDropdown.
class TariffSelectionDropdownInnerCoroutine(
    val fragment: EnergyConsumptionFragment
) : suspend (CoroutineScope) -> kotlin.Unit {
    /**
     * The scope is unused; all the work is done by vibrateDevice on the fragment.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.vibrateDevice()
    }
}
