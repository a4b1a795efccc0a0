/*
 * Mutable collection that holds its elements only through weak references, so entries can
 * disappear once the garbage collector clears them. Each add wraps the element; size prunes
 * cleared references before counting; iteration goes through WeakRefIterator, which skips cleared
 * ones. contains and remove compare live referents with equals.
 */
package ri

import java.lang.ref.WeakReference

class WeakRefCollection<T> : AbstractMutableCollection<T>() {
    val refs: ArrayList<WeakReference<T>> = ArrayList()
    override val size: Int
        get() {
            val iterator = refs.iterator()
            while (iterator.hasNext()) {
                val weakRef = iterator.next()
                if (weakRef.get() == null) {
                    iterator.remove()
                }
            }
            // The count can still drop later as more referents get cleared.
            return refs.size
        }

    override fun iterator(): MutableIterator<T> {
        return WeakRefIterator(refs.iterator())
    }

    override fun add(element: T): Boolean {
        return refs.add(WeakReference(element))
    }

    override fun clear() {
        refs.clear()
    }

    override operator fun contains(element: T): Boolean {
        // A null argument gives false; cleared references yield null and never match a non-null
        // element.
        if (element != null) {
            for (ref in refs) {
                if (element == ref.get()) {
                    return true
                }
            }
        }
        return false
    }

    override fun remove(element: T): Boolean {
        if (element != null) {
            for (i in refs.indices) {
                if (element == refs[i].get()) {
                    // Only the first matching entry is removed.
                    refs.removeAt(i)
                    return true
                }
            }
        }
        return false
    }

    // Skips references whose referent has already been cleared.
    class WeakRefIterator<T>(val iterator: MutableIterator<WeakReference<T>>) :
        MutableIterator<T> {
        var nextItem: T? = null
        override fun hasNext(): Boolean {
            // A value buffered by an earlier hasNext call is held strongly, so next can return it
            // even if its reference is cleared meanwhile.
            if (nextItem != null) {
                return true
            }
            while (iterator.hasNext()) {
                val value = iterator.next().get()
                if (value != null) {
                    nextItem = value
                    return true
                }
            }
            return false
        }

        override fun next(): T {
            var value = nextItem
            nextItem = null
            while (value == null) {
                value = iterator.next().get()
            }
            return value
        }

        override fun remove() {
            iterator.remove()
        }

    }
}
