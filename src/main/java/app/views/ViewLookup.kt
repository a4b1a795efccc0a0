package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Finds a child of a bound layout by id, as the generated bindings do; callers cast the result to
 * the view type they expect.
 */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(view: View, id: Int): View? = ViewBindings.findChildViewById<View>(view, id)

    @JvmStatic
    fun findChild(view: View, id: Int): View? = findChildViewById(view, id)

    @JvmStatic
    fun findChildView(view: View, id: Int): View? = findChildViewById(view, id)
}
