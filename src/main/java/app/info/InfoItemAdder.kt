package app.info

import app.model.Info

/** Adds one info-sheet row (a title with its description) to a list, as the screens do while pairing titles with descriptions. */
object InfoItemAdder {
    @JvmStatic
    fun addItem(title: String, description: String, list: MutableList<in Info>) {
        list.add(Info(title, description))
    }
}
