package drawable

import android.graphics.drawable.Drawable

import kotlin.jvm.internal.y_2

import z2.t
import z2.x_2

abstract class DrawableHolder<T : Drawable>(@JvmField val drawable: T) : x_2, t {

    init {
        y_2.r(drawable)
    }

    // Hands out a fresh copy when the drawable can be cloned from its constant state.
    final override fun get(): Any {
        val constantState = drawable.constantState
        // Without constant state, callers share this one instance instead of getting a copy.
        return if (constantState != null) constantState.newDrawable() else drawable
    }
}
