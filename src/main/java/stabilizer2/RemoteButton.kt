package stabilizer2

/**
 * isSelected and isEnabled are mutable and part of equals/hashCode, so changing them changes
 * equality.
 */
data class RemoteButton(
    val id: Int? = null,
    val btnText: String = "",
    val buttonType: ButtonType = ButtonType.BUTTON_TEXT,
    val isVisible: Boolean = true,
    var isSelected: Boolean = false,
    var isEnabled: Boolean = true
) {
    override fun toString(): String {
        return "AcRemoteButton(id=$id, btnText=$btnText, buttonType=$buttonType, isVisible=$isVisible, isSelected=$isSelected, isEnabled=$isEnabled)"
    }
}
