package app.model

/**
 * Every field has a default, so callers pass only what they need. type starts at 2.
 */
data class BottomSheetSelectionItem(
        val id: Int?=null,
        val type:Int=2,
        var title:String?=null,
        val desc:String?=null,
        var checked:Boolean=false,
        val limit:Int?=null,
        var value:Any?=null,
		val iconId : Int? = null
) {
    /** The option lists' form (TalviZo node icons and power-on states): isSelected is [checked], iconRes is [iconId]. */
    constructor(id: Int?, type: Int = 2, title: String?, isSelected: Boolean, iconRes: Int? = null) :
        this(id, type, title, null, isSelected, null, null, iconRes)
}
