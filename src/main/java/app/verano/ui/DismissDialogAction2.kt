package app.verano.ui

class DismissDialogAction2(
    val `$this`: VeranoStatusFragment
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Only closes the Wi-Fi dialog and does not open settings.
     */
    override fun invoke() {
        `$this`.wifiSetDialog.dismiss()
    }
}
