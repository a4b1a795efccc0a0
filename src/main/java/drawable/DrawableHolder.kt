package drawable

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.engine.Initializable
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.util.Preconditions

abstract class DrawableHolder<T : Drawable>(@JvmField val drawable: T) : Resource<T>, Initializable {

    init {
        Preconditions.checkNotNull(drawable)
    }

    // Hands out a fresh copy when the drawable can be cloned from its constant state.
    @Suppress("UNCHECKED_CAST")
    final override fun get(): T {
        val constantState = drawable.constantState
        // Without constant state, callers share this one instance instead of getting a copy.
        return if (constantState != null) constantState.newDrawable() as T else drawable
    }
}
