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
    /**
     * The remote screens' form: [type] 1 off button, 2 reset button, anything else a text key;
     * [width] (the key's width in dp) is not kept, the grid sizes the keys.
     */
    constructor(id: Int?, btnText: String, type: Int, width: Int = 0) : this(
        id,
        btnText,
        when (type) {
            1 -> ButtonType.BUTTON_OFF
            2 -> ButtonType.BUTTON_RESET
            else -> ButtonType.BUTTON_TEXT
        }
    )

    override fun toString(): String {
        return "AcRemoteButton(id=$id, btnText=$btnText, buttonType=$buttonType, isVisible=$isVisible, isSelected=$isSelected, isEnabled=$isEnabled)"
    }
}
