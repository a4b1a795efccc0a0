package app.home.inject

import a2.c
import com.lorriro.smart.view.home.HomeActivity

internal class FunctionAdapter(
    private val function: HomeActivity.HomeActivityFalseSupplier
) : c.a_2, kotlin.jvm.internal.FunctionAdapter {

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equal only to another object of both interfaces with an equal delegate, and hashCode uses
     * that same delegate, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is c.a_2 &&
                other is kotlin.jvm.internal.FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
