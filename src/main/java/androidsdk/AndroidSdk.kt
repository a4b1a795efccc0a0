package androidsdk


internal class AndroidSdk {

    object SdkIntHolder {

        // SDK level read by reflection; null when it can't be read or isn't positive
        val sdkInt: Int? = run {
            // Any failure, including the class being absent outside Android, gives null rather
            // than an exception.
            val version: Int? = try {
                val buildClass = Class.forName("android.os.Build\$VERSION")
                val sdkField = buildClass.getField("SDK_INT")
                sdkField.get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            when {
                version == null -> null
                version > 0 -> version
                else -> null
            }
        }
    }
}
