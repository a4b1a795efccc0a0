/*
 * Singleton () -> Boolean function that always returns false.
 */
package app.base

object FalseSupplier : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }

}
