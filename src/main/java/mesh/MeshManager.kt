package mesh

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

/** The frames waiting for the bridge; MeshWorkerThreads' writer sends them in order. */
object MeshManager {
    @JvmField val queue: BlockingQueue<MeshFrame> = LinkedBlockingQueue()
}
