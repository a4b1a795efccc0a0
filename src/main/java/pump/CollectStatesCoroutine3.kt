package pump

import androidx.lifecycle.whenStarted

/**
 * Runs CollectStatesInnerCoroutine for this fragment inside the y_2.a block.
 */
suspend fun CollectStatesCoroutine3(
    fragment: PumpWaterConsumptionFragment
) {
    fragment.whenStarted {
        CollectStatesInnerCoroutine(fragment)
    }
}
