package app.settings.ui

internal class SettingsCallbackForwarder(
    private val owner: SelectionBottomSheet
) : (String) -> Unit {

    override fun invoke(query: String) {
        // Does nothing when onTextSelected is null. The query is passed on unchanged.
        owner.onTextSelected?.invoke(query)
    }
}
