/*
 * A required title and description, plus an optional text colour that defaults to null.
 */
package app.model

data class Info( val title: String,  val description: String,  val textColor: Int?=null)
