/*
 * Pairs the visible text of a link with a URI scheme string.
 */
package app.model

data class ClickableHyperLink(val linkText:String, val uriScheme:String)
