package s3

/**
 * A simple [Supplier] that instantiates a single, memoized instance of its [delegate].
 */
class SingletonSupplier(val delegate: Supplier<Any>) : Supplier<Any> {
    @Volatile var value: Any? = null

    override fun get(): Any? {
        // The volatile read skips locking once set; the recheck under lock stops delegate running
        // twice.
        var value = value
        if (value == null) {
            synchronized(this) {
                value = this.value
                if (value == null) {
                    value = delegate.get()!!
                    this.value = value
                }
            }
        }
        return value
    }
}
