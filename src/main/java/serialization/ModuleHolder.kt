/*
 * Holds one SerializersModule shared by all callers.
 */
package serialization

internal object ModuleHolder {
    val module = SerializersModule()

}
