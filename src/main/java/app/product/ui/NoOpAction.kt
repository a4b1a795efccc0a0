package app.product.ui

/**
 * Shared callback that does nothing, for places that need an action with no effect.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
