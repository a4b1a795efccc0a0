/*
 * Connects to a product through remote publish and subscribe endpoints. connect starts a polling
 * chain in which each subscribe call fetches the latest payload and decrypts it with AesCipher
 * using the product's key and IV, unless skipEncryption is set. When the payload contains "VG029",
 * it is parsed into a SubscriberResponse and pushed into the data state flow. Commands travel the
 * other way through sendCloudCommand, which encrypts, base64-encodes and publishes them on a topic
 * built from the product's type, device code and serial number. Polling and sending run in
 * separate IO scopes, so stop cancels only polling while destroy cancels both.
 */
package app.nous.communication

import communication.CommunicationHelper
import app.communication.CommunicationArgs
import app.logging.Logger2
import app.network.ApiResult
import app.state.DataState
import app.state.NousInfoState
import com.lorriro.smart.webservice.nous.PublishRequest
import com.lorriro.smart.webservice.nous.SubscriberResponse
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Communicates with a product through the Nous endpoints: device data is polled by repeated
 * subscribe calls, commands are sent as publish requests. Payloads are AES encrypted with the
 * product's key and IV unless encryption is skipped.
 */
class NousCommunicationHelper(private val communicationArgs: CommunicationArgs) : CommunicationHelper() {

    /**
     * This is a var because resume replaces it, since a scope cancelled by stop or destroy cannot
     * start new coroutines.
     */
    private var subscribeScope = CoroutineScope(Dispatchers.IO)
    private val sendScope = CoroutineScope(Dispatchers.IO)

    /**
     * Starts as Idle and is written only by subscribe and notifyFailed.
     */
    private val mutableState: MutableStateFlow<DataState> = MutableStateFlow(DataState.Idle)
    override fun dataState(): StateFlow<DataState> = mutableState

    override fun infoState(): StateFlow<NousInfoState> =
        MutableStateFlow(NousInfoState.NousInfoRequested)

    override fun resume() {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - resume")
        // Acts only when not connected. Resetting lastCommandTime lets the first poll after
        // resuming publish data at once.
        if (!connected) {
            subscribeScope = CoroutineScope(Dispatchers.IO)
            lastCommandTime = 0
            connect()
        }
    }

    /**
     * Guards the Failure states, so results that arrive after stop or destroy do not report
     * failures.
     */
    private var connected = false

    private var lastCommandTime: Long = 0                      // time of the last command containing "VG"

    /**
     * Counts consecutive failed polls. It is reset by connect, by any response containing "VG029",
     * and when it reaches 5.
     */
    private var retryCount: Int = 0

    override fun connect() {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - connect")
        connected = true
        retryCount = 0
        subscribe()
    }

    override fun destroy() {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - destroy")
        try {
            connected = false
            subscribeScope.cancel()
            sendScope.cancel()
        } catch (_: Exception) {
        }
    }

    /**
     * Leaves sendScope running, so sends already launched can finish and new commands can still go
     * out. After destroy, sendCloudCommand launches nothing.
     */
    override fun stop() {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - stop")
        try {
            connected = false
            subscribeScope.cancel()
        } catch (_: Exception) {
        }
    }

    override fun sendCloudCommand(command: String) {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - sendCommand : $command")

        val product = communicationArgs.myProduct
        val key = product.key
        val iv = product.iv
        // The key and IV are required even when skipEncryption is set, so a product without them
        // cannot send any command.
        if (key.isNullOrBlank() || iv.isNullOrBlank()) {
            Logger2.debug("Nous_Data", "Key IV is not initialized - sendCommand")
            return
        }

        // The time is marked before the launch, so polls in the next 3000 ms are ignored. For
        // example, a command at 10000 ms and a poll at 12500 ms give a gap of 2500, so no data is
        // published.
        if (command.contains("VG")) {
            lastCommandTime = System.currentTimeMillis()
        }

        sendScope.launch {
            if (communicationArgs.myProduct == null) return@launch
            val repo = communicationArgs.nousRepository ?: return@launch
            val publishTopic =
                "apps/${product.type}/${product.deviceCode}/${product.serialNumber}"
            val body = if (communicationArgs.skipEncryption) {
                command
            } else {
                val encryptedToBytes =
                    AesCipher.encrypt(key, iv, command.toByteArray(Charsets.UTF_8))
                if (encryptedToBytes == null) {
                    notifyFailed()
                    return@launch
                }
                // PKCS7 pads the ciphertext to a multiple of 16 bytes. A 20-byte command becomes
                // 32 bytes, which is 44 base64 characters.
                Base64.getEncoder().encode(encryptedToBytes).toString(Charsets.UTF_8)
            }

            Logger2.debug("Nous_Data", "Sending NOUS command :$command($body)")
            // A null apiUtil gives a null result, which is not a SuccessResult, so it also ends in
            // notifyFailed.
            val result = communicationArgs.apiUtil?.safeApiCall {
                withContext(Dispatchers.IO) { repo.nousService.publish(PublishRequest(publishTopic, body)) }
            }
            if (result !is ApiResult.SuccessResult) {
                notifyFailed()
            }
        }
    }

    /**
     * Both generic send methods do nothing here; commands go only through sendCloudCommand.
     */
    override fun <T> sendCommand(data: T, immediate: Boolean, ignoreTime: Boolean, fromZoom: Boolean) {
    }

    override fun <T> sendCommands(data: List<T>, immediate: Boolean, ignoreTime: Boolean, fromZoom: Boolean) {
    }

    override fun connectionState(): Int {
        return 3
    }

    // Polls for device data. After a successful, non-empty response it waits [getRetryDelay]
    // and subscribes again; empty responses and errors go through [subscribeFailedRetry],
    // except HTTP 503 which reports the server as down.
    fun subscribe() {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - subscribe")
        subscribeScope.launch {
            if (communicationArgs.myProduct == null) return@launch
            val repo = communicationArgs.nousRepository ?: return@launch
            val productType = communicationArgs.myProduct?.type
            val deviceCode = communicationArgs.myProduct?.deviceCode
            val imei = communicationArgs.myProduct?.serialNumber
            val result = communicationArgs.apiUtil?.safeApiCall {
                withContext(Dispatchers.IO) {
                    repo.nousService.subscribe(imei.toString(), productType.toString(), deviceCode.toString())
                }
            }
            // If stop or destroy cancelled the scope during the call, the chain ends here with no
            // state change and no next poll.
            if (!isActive) return@launch

            if (result is ApiResult.SuccessResult) {
                Logger2.debug("Nous_Data", "Subscribe Success")
                val key = communicationArgs.myProduct?.key
                val iv = communicationArgs.myProduct?.iv
                // As in sendCloudCommand, missing key or IV ends the chain without a retry, even
                // when skipEncryption is set.
                if (key.isNullOrBlank() || iv.isNullOrBlank()) {
                    Logger2.debug("Nous_Data", "Key IV is not initialized - subscribe")
                    return@launch
                }

                val response = result.value.data
                val decryptedResponse = if (communicationArgs.skipEncryption) {
                    response?.payload
                } else {
                    AesCipher.decryptBase64(key, iv, response?.payload)
                }

                Logger2.debug("Nous_Data", "response :${decryptedResponse}")
                // Null here covers both a missing payload and a failed decryption. Both count as a
                // failed poll.
                if (decryptedResponse.isNullOrEmpty()) {
                    subscribeScope.launch { subscribeFailedRetry() }
                    return@launch
                }

                // A payload without "VG029" is not a failure. Polling continues at the normal
                // delay, and the retry count is left unchanged.
                if (decryptedResponse.contains("VG029")) {
                    retryCount = 0
                    // Only publish the data when no "VG" command was sent in the last 3 seconds.
                    if (System.currentTimeMillis() - lastCommandTime >= 3000) {
                        val subscriberResponse = communicationArgs.gson?.fromJson(
                            decryptedResponse,
                            SubscriberResponse::class.java
                        )!!
                        mutableState.value = DataState.NousDataArrived(subscriberResponse)
                    }
                }

                // Wait before subscribing again.
                delay(getRetryDelay())
                // Each poll launches the next one as a new coroutine in subscribeScope, so
                // cancelling that scope ends the chain.
                subscribe()
            } else if (result is ApiResult.HttpError) {
                Logger2.debug(
                    "Nous_Data",
                    "Subscribe Error : ${result.code} - ${result.message}"
                )
                // No retry is scheduled for 503, so polling stops after this state is set.
                if (result.code == 503) {
                    Logger2.debug("Nous_Data", "NousCommunicationHelper - nousServerDown")
                    if (connected) {
                        mutableState.value = DataState.Failure(7)
                    }
                } else {
                    // Any other HTTP code retries, as do non-HTTP results such as exceptions or a
                    // null apiUtil.
                    subscribeScope.launch { subscribeFailedRetry() }
                }
            } else {
                Logger2.debug("Nous_Data", "Subscribe Exception")
                subscribeScope.launch { subscribeFailedRetry() }
            }
        }
    }

    private suspend fun subscribeFailedRetry() {
        // For example, failures one to four each wait the retry delay and poll again. The fifth
        // resets the count to 0, reports a failure and schedules no further poll.
        retryCount++
        if (retryCount >= 5) {
            retryCount = 0
            notifyFailed()
        } else {
            delay(getRetryDelay())
            subscribe()
        }
    }

    private fun getRetryDelay(): Long {
        // Products with category 2 are polled less often.
        return if (communicationArgs.myProduct.categoryId == 2) 6000L else 3000L
    }

    /**
     * Sends Failure(6) for both send and polling failures, distinct from the Failure(7) set on
     * HTTP 503.
     */
    private fun notifyFailed() {
        Logger2.debug("Nous_Data", "NousCommunicationHelper - nousFailed")
        if (connected) {
            mutableState.value = DataState.Failure(6)
        }
    }
}
