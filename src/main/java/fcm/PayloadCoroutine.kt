/*
 * Runs a coroutine body for a push payload id: it logs the id and, if the id contains SHARE, has
 * the messaging service show a new-share notification. create binds a fresh instance to the same
 * service and id, and invoke builds one and runs it at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fcm

import app.logging.Logger2
import com.lorriro.smart.fcm.VgFirebaseMessagingService
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Coroutine body launched by VgFirebaseMessagingService.handlePayload
@DebugMetadata(c = "com.lorriro.smart.fcm.VgFirebaseMessagingService\$handlePayload\$1", f="VgFirebaseMessagingService.kt", l=[265], m="invokeSuspend")
internal class PayloadCoroutine(
    private val service: VgFirebaseMessagingService,
    private val payloadId: String,
    completion: Continuation<Any?>?

) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PayloadCoroutine(service,payloadId,completion as Continuation<Any?>?)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
       // The Unit result passed here is ignored by invokeSuspend.
       return (create(p1, p2) as PayloadCoroutine).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        Logger2.debug("FirebaseMessagingService", "PayloadId = $payloadId")
        when {
            // Case-sensitive substring check; any other id is only logged.
            payloadId.contains("SHARE") -> {
                service.showNotificationNewShare()
            }
        }
        return Unit
    }

}
