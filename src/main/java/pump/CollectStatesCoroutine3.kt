package pump

import androidx.lifecycle.whenStarted

/**
 * Runs CollectStatesInnerCoroutine for this fragment inside the whenStarted block.
 */
suspend fun CollectStatesCoroutine3(
    fragment: PumpWaterConsumptionFragment
) {
    fragment.whenStarted {
        CollectStatesInnerCoroutine(fragment)
    }
}
