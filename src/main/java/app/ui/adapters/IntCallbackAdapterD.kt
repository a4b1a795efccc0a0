/*
 * Adapts a ModeSelectionHandler to an (Int) -> Unit lambda, forwarding each value unchanged.
 */
package app.ui.adapters

import app.ui.adapter.ModeSelectionHandler

class IntCallbackAdapterD(private val handler: ModeSelectionHandler) : (Int) -> Unit {
    override fun invoke(value: Int) = handler.invoke(value)
}
