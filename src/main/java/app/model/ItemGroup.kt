/*
 * Groups Item entries under a title with an optional id and icon; items is a mutable ArrayList, so
 * entries can be added after construction.
 */
package app.model

class ItemGroup(val id: Int?,
                val iconId: Int?,
                val title: String,
                val items: ArrayList<Item>) {
    class Item(val id: Int? = null,
               val label: String? = null,
               val subtitle: String? = null)
}
