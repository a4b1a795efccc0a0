/*
 * Describes one settings row with texts, an icon and switch flags; only desc, secondDesc and
 * checked are var, so they can change in place.
 */
package app.model

import com.lorriro.smartv2.R

data class SettingsItem(
    val id: Int? = null,
    val type: Int ?= null,
    val title: String,
    var desc: String? = null,
    var secondDesc: String? = null,
    val iconId: Int ?= null,
    val textColorId: Int = R.color.title_text,
    var checked: Boolean = false,
    val isSwitchVisible: Boolean = true,
    val secondDescrTextAllCaps: Boolean = true,
    val isSwitchEnabled: Boolean = true,
    val isClickable: Boolean = false,
)
