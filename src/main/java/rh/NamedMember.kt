package rh

import kotlin.reflect.KAnnotatedElement

/**
 * Labelled member that is also an item click listener.
 */
interface NamedMember<T> : ItemClickListener, KAnnotatedElement {

    val label: String

    fun matches(you: Any?): Boolean
}
