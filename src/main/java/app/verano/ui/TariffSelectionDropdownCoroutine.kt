package app.verano.ui

import app.base.BaseFragment
import kotlinx.coroutines.CoroutineScope

// Coroutine launched by showTariffSelectionDropdown.
class TariffSelectionDropdownCoroutine(
    val `$this`: EnergyConsumptionFragment
) : suspend (CoroutineScope) -> kotlin.Unit {
    /**
     * The scope is unused; all the work is done by performSuspendTask on the fragment.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        `$this`.vibrateDevice()
    }
}
