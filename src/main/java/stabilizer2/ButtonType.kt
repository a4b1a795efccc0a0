package stabilizer2

/**
 * Layout of a remote button; RemoteButtonAdapter picks the view type by the ordinal.
 */
enum class ButtonType {
    BUTTON_OFF,
    BUTTON_RESET,
    BUTTON_TEXT
}
