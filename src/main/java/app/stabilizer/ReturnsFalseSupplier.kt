/*
 * A shared, stateless supplier that returns false on every call.
 */
package app.stabilizer

object ReturnsFalseSupplier : () -> Boolean {
    override fun invoke(): Boolean = false
}
