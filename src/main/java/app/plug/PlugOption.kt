/*
 * Holds one option's settings; only label is required, and the var properties can be changed after
 * construction.
 */
package app.plug

/**
 * As a plain class rather than a data class, its equality and hashing compare references, not
 * property values.
 */
class PlugOption(
    val groupNumber: Int? = null,
    val sortOrder: Int = 0,
    val label: String,
    val slotNumber: Int? = null,
    var enabled: Boolean? = false,
    var description: String? = null,
    var detail: String? = null,
    val isDefault: Boolean = true,
    var unit: String? = null,
    var hint: String? = null,
    var suffix: String? = null,
    var count: Int? = 0,
    val isVisible: Boolean = false
)
