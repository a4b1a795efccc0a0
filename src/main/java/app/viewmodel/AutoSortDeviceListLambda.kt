/*
 * After a 5 second wait, re-sorts the view model's BLE device adapter on the main thread every 5
 * seconds, looping until the calling coroutine is cancelled at a delay.
 */
package app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoSortDeviceListLambda(private val eventListViewModel: ReconfigurationViewModel) {
    suspend operator fun invoke() {
        delay(5000)
        while (true) {
            CoroutineScope(Dispatchers.Main).launch {
                val adapter = eventListViewModel.bleDeviceAdapter
                val sortedItems = ArrayList(adapter.items.sorted())
                adapter.items = sortedItems
                adapter.notifyDataSetChanged()
            }
            delay(5000)
        }
    }

}
