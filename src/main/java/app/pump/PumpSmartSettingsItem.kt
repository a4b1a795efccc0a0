/*
 * One row of pump smart settings: fixed id, view type, title and icon, plus mutable dropdown,
 * checked, descriptions and Wi-Fi flag.
 */
package app.pump

data class PumpSmartSettingsItem(
    val id: Int = 0,
    val viewType: Int =0,
    val title: String,
    val iconId: Int? = null,
    var dropDownValue: String? = null, // 显示下拉选项 的值
    var checked: Boolean =false, // 选项是否被选中
    var desc: String? =null,
    var secondDesc: String? = null,
    var isWifi: Boolean = false

)
