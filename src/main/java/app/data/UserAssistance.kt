/*
 * Help category record whose id and name may be null but whose URL may not.
 */
package app.data

data class UserAssistance(
    val categoryId: Int?,
    val categoryName: String?,
    val categoryUrl: String
)
