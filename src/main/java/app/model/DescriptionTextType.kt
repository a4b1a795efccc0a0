package app.model

/** How a smart-settings row words its status: yes/no or on/off from the switch, or its own text. */
enum class DescriptionTextType {
    YES_NO,
    ON_OFF,
    CUSTOM
}
