package app.datastore

object DefaultSettingsMapper : (d1.b) -> i1.a_2 {
    /**
     * The stored state is ignored, so every call returns the same fixed settings.
     */
    override fun invoke(state: d1.b): i1.a_2 {
        return i1.a_2(true, 1)
    }
}
