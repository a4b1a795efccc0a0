package pump

import androidx.lifecycle.y_2

/**
 * Runs CollectStatesInnerCoroutine for this fragment inside the y_2.a block.
 */
suspend fun CollectStatesCoroutine3(
    fragment: PumpWaterConsumptionFragment
) {
    y_2.a(fragment) {
        CollectStatesInnerCoroutine(fragment)
    }
}
