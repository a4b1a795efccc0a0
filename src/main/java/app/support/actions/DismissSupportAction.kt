/*
 * No-argument callback that only dismisses the support fragment's progress dialog when invoked.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.SupportFragment
import kotlin.jvm.internal.Lambda

class DismissSupportAction(val fragment: SupportFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        fragment.progressDialog.dismiss()
    }
}
