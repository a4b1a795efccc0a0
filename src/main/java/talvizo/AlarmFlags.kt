/*
 * Four independent mutable alarm flags, each starting false.
 */
package talvizo

class AlarmFlags {
    @Suppress("MemberVisibilityCanBePrivate")
    var isActive: Boolean = false
    var isTriggered: Boolean = false
    var isMuted: Boolean = false
    var isDismissed: Boolean = false
}
