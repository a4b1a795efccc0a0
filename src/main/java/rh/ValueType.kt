/*
 * Type descriptor carrying only annotations; declares no members itself.
 */
package rh

import kotlin.reflect.KAnnotatedElement

interface ValueType : KAnnotatedElement
