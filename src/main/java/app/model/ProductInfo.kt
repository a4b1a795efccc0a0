/*
 * Title and description pair, both defaulting to empty strings and never null.
 */
package app.model

data class ProductInfo(val title:String="",val desc:String="")
