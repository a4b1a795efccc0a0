/*
 * Zero-argument function object that dismisses the fragment's vgDialog and returns Unit.
 */
package app.fan.bldc

import kotlin.jvm.internal.Lambda

class DismissDialogLambda(val fragment: BldcSmartSettingsFragment) :
    Lambda<Any?>(0),
    Function0<Any?> {
    override fun invoke(): Any? {
        fragment.vgDialog.dismiss()
        return Unit
    }
}
