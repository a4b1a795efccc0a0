package app.inverter2

class InverterSmartSwitchSettingFragmentDismissPowerModeDialog(
    val device: InverterSmartSwitchSettingFragment
) : Function0<Unit> {

    override fun invoke() {
        // Only closes the power-mode dialog. Nothing is refreshed here.
        device.powerModeDialog.dismiss()
    }
}
