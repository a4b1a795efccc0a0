/*
 * Creates threads that all share one fixed name and carry the given daemon flag.
 */
package app.threads

import java.util.concurrent.ThreadFactory

class NamedDaemonThreadFactory(private val threadName: String, private val daemon: Boolean): ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        val thread = Thread(r, threadName)
        thread.isDaemon = daemon
        return thread
    }
}
