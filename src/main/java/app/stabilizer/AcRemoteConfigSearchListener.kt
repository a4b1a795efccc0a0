/*
 * Runs on each search query: rebuilds the fragment's manufacturer item list for that query and
 * puts it in place of the bottom sheet's items.
 */
package app.stabilizer

import com.lorriro.smart.view.stabilizer.StabilizerAcRemoteConfigurationFragment

class AcRemoteConfigSearchListener(private val fragment: StabilizerAcRemoteConfigurationFragment) : (String) -> Unit {

    override fun invoke(query: String) {
        val all= fragment.buildManufacturerItems(query, false)
        fragment.bottomSheetFragment.replaceItems(all)
    }
}
