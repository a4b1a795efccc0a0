/*
 * No-argument callback that dismisses the edit-address fragment's delete dialog and does nothing
 * else.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.EditAddressFragment
import kotlin.jvm.internal.Lambda

class DismissEditAddressAction(val fragment: EditAddressFragment) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        fragment.deleteDialog.dismiss()
    }
}
