/*
 * Returns creator.a(), unchecked-cast to T, on each i(); InstanceFactory uses it for exact-type
 * matches.
 */
package app.reflect.factory

import app.reflect.factory.k_2
import java.lang.reflect.Type

internal class TypeKeyedFactory<T>(
    private val creator: sa.j_2<*>,
    type: Type,
) : k_2<T> {

    @Suppress("UNCHECKED_CAST")
    override fun i(): T = creator.a() as T
}
