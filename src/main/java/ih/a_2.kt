package ih

open class a_2 : hh.a_2() {
    final override fun a(
        cause: Throwable,
        exception: Throwable,
    ) {
        val sdkVersion = a_3.a
        // Throwable.addSuppressed is used only when the SDK version is unknown or at least 19
        if (sdkVersion == null || sdkVersion >= 19) {
            cause.addSuppressed(exception)
        } else {
            // Below SDK 19 the parent class's handling is used instead.
            super.a(cause, exception)
        }
    }

    object a_3 {
        // Build.VERSION.SDK_INT read by reflection; null when unavailable or not positive
        @JvmField
        val a: Int? =
            try {
                // Read once when a_3 is first used. On a plain JVM the missing class throws, which
                // yields null.
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }.takeIf { it != null && it > 0 }
    }
}
