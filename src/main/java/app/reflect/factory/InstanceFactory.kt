/*
 * Chooses, for a requested type, the object that will later create its instances, without creating
 * any itself. newFactory takes the full type and raw class from the token and walks a fixed order
 * of options, returning the first that applies, so earlier options shadow later ones. The creators
 * map is the only state and is only read, so one instance can serve repeated lookups.
 */
package app.reflect.factory

import app.util.CryptoMathUtils
import app.util.ByteUtils
import app.util.MapFactory
import com.google.android.gms.internal.firebase_auth_api.o8_2
import app.reflect.factory.k_2
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap

/**
 * Creates object constructors for a type: registered instance creators first, then the
 * no-argument constructor, then default collection and map implementations, and finally
 * a fallback constructor.
 */
class InstanceFactory(
    private val instanceCreators: Map<Type, sa.j_2<*>>,
) {
    private val accessHelper = xa.b.a

    /**
     * Never returns null: every path yields a factory, with UnsafeInstanceFactory as the last
     * resort.
     */
    fun <T> newFactory(typeToken: ya.a_2<T>): k_2<T> {
        val type = typeToken.b
        val rawType = typeToken.a
            // The exact-type lookup runs first, so a creator registered for List<String> wins over
            // one registered for List.
            @Suppress("UNCHECKED_CAST")
        // 1. Try a registered instance creator by exact type
        var creator = instanceCreators[type] as sa.j_2<T>?
        if (creator != null) {
            return TypeKeyedFactory(creator, type)
        }

        // 2. Try a registered instance creator by raw type
        @Suppress("UNCHECKED_CAST")
        creator = instanceCreators[rawType] as sa.j_2<T>?
        if (creator != null) {
            return RawTypeKeyedFactory(creator, type)
        }

        // 3. Try parameterless constructor
        var factory: k_2<T>? = null
        try {
            // With no arguments this also finds private constructors; interfaces have none and
            // throw NoSuchMethodException, which is caught below.
            val constructor = rawType.getDeclaredConstructor()
            if (!constructor.isAccessible) {
                // Only constructors that report themselves as not accessible are passed to
                // accessHelper before being wrapped.
                accessHelper.a(constructor)
            }
            factory = ConstructorInstanceFactory(constructor)
        } catch (e: NoSuchMethodException) {
            // Constructor not found; will try other options
        }

        // Returning here leaves the defaults below to interfaces and to classes without a
        // no-argument constructor, for example SortedSet but not TreeSet.
        if (factory != null) return factory

        // 4. Special-case collections and maps
        if (MutableCollection::class.java.isAssignableFrom(rawType)) {
            factory =
                    when {
                        // SortedSet and EnumSet are both Sets, so they are tested before the
                        // general Set branch; the first match wins.
                        SortedSet::class.java.isAssignableFrom(rawType) ->
                                @Suppress("UNCHECKED_CAST")
                                kotlin.jvm.internal.j_2() as k_2<T>
                        EnumSet::class.java.isAssignableFrom(rawType) ->
                                @Suppress("UNCHECKED_CAST") EnumSetFactory(type) as k_2<T>
                        else -> {
                            if (MutableSet::class.java.isAssignableFrom(rawType)) {
                                @Suppress("UNCHECKED_CAST")
                                SetFactory() as k_2<T>
                            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                                // A List or a plain Collection is neither a Set nor a Queue, so it
                                // reaches the last branch.
                                @Suppress("UNCHECKED_CAST")
                                o8_2() as k_2<T>
                            } else {
                                @Suppress("UNCHECKED_CAST")
                                CryptoMathUtils() as k_2<T>
                            }
                        }
                    }
        } else if (MutableMap::class.java.isAssignableFrom(rawType)) {
            factory =
                    when {
                        // ConcurrentNavigableMap also extends ConcurrentMap and SortedMap, so it
                        // is tested first to reach its own factory.
                        ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)->
                            @Suppress("UNCHECKED_CAST")
                                kotlin.jvm.internal.y_2() as k_2<T>
                        ConcurrentMap::class.java.isAssignableFrom(rawType) ->
                                @Suppress("UNCHECKED_CAST")
                                ai.a_2() as k_2<T>
                        SortedMap::class.java.isAssignableFrom(rawType) ->
                                @Suppress("UNCHECKED_CAST")
                                f7.a_2() as k_2<T>
                        else -> {
                            // Only a parameterized map whose first type argument, as resolved
                            // through ua.a_2, is not String gets ByteUtils; an unparameterized Map
                            // always gets MapFactory.
                            if ((type is ParameterizedType) &&
                                            !(String::class.java.isAssignableFrom(
                                                    ua.a_2.e(
                                                            ua.a_2.a(
                                                                    type.actualTypeArguments[0]
                                                            )
                                                    )
                                            ))
                            ) {
                                @Suppress("UNCHECKED_CAST") ByteUtils() as k_2<T>
                            } else {
                                @Suppress("UNCHECKED_CAST")
                                MapFactory() as k_2<T>
                            }
                        }
                    }
        }

        // factory is still null only when rawType is neither a Collection nor a Map, since every
        // branch above assigns it.
        if (factory != null) return factory

        // 5. Final fallback
        return UnsafeInstanceFactory(rawType, type)
    }

    override fun toString(): String {
        return instanceCreators.toString()
    }
}
