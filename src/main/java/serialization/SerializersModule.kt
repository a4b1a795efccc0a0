/*
 * Keeps class-keyed maps of contextual, polymorphic and default serializers and deserializers. It
 * resolves an encoding strategy for a value checked against a base class.
 */
package serialization

import android.support.v4.media.b
import serializers.EncodingStrategy
import serializers.TypeSerializer
import kotlin.reflect.KClass

internal class SerializersModule : b() {

    // 用空map初始化
    private val contextualSerializers: Map<KClass<*>, Any> = mapOf()

    private val polymorphicSerializers: Map<KClass<*>, Map<KClass<*>, TypeSerializer<*>>> = mapOf()

    private val defaultSerializerProviders: Map<KClass<*>, Function1<*, EncodingStrategy<*>>> = mapOf()

    private val deserializerMaps: Map<KClass<*>, Map<String, TypeSerializer<*>>> = mapOf()


    private val defaultDeserializerProviders: Map<KClass<*>, Function1<String, Any>> = mapOf()


    // Registered serializer for the value's class first, then the base class's default provider
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> findPolymorphicSerializer(baseClass: KClass<in T>, value: T): EncodingStrategy<T>? {
        // A value that is not an instance of the base class gets null before any map is read.
        if (!baseClass.isInstance(value)) return null
        (polymorphicSerializers[baseClass]?.get(value::class) as? EncodingStrategy<T>)?.let {
            return it
        }
        (defaultSerializerProviders[baseClass] as? (T) -> EncodingStrategy<T>?)?.let { provider ->
            return provider(value)
        }
        // This is reached only when the base class has no default provider. A provider that
        // returns null has already returned above.
        return null
    }
}
