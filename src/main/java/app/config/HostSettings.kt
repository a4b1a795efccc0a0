package app.config

/**
 * The one setting that points the hosts the app names (its REST backend, the device cloud, the devices' own
 * addresses) elsewhere: a run or a test sets the system property "lorriro.host.<name>"; without it each host
 * keeps the app's own value.
 */
object HostSettings {
    @JvmStatic
    fun host(name: String, default: String): String = System.getProperty("lorriro.host.$name") ?: default
}
