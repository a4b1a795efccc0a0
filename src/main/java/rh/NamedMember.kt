package rh

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KDeclarationContainer

/**
 * Labelled member (a class's shape, as kotlin.reflect.KClass has it: a declaration container with
 * annotations, a name, and an instance check).
 */
interface NamedMember<T> : KDeclarationContainer, KAnnotatedElement {

    val label: String

    fun matches(you: Any?): Boolean
}
