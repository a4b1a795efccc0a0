/*
 * A no-argument callback whose only effect is dismissing the fragment's power-mode dialog.
 */
package app.inverter2

class InverterSmartSwitchSettingFragmentDismissPowerModeDialog(
    val fragment: InverterSmartSwitchSettingFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment.powerModeDialog.dismiss()
    }
}
