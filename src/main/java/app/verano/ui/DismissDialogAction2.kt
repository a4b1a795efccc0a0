package app.verano.ui

class DismissDialogAction2(
    val `$this`: VeranoStatusFragment
) : () -> Unit {
    /**
     * Only closes the Wi-Fi dialog and does not open settings.
     */
    override fun invoke() {
        `$this`.wifiSetDialog.dismiss()
    }
}
