/*
 * Polls a remote info service for the product in the communication arguments and publishes each
 * non-null status, trimmed, through a state flow. connect marks the helper connected, resets the
 * state to requested and starts a polling chain on an IO coroutine scope. Each successful call
 * waits 500 ms and launches the next call, while any other result clears connected. stop and
 * destroy clear connected and cancel the scope, which also ends a chain waiting in delay, and
 * resume reconnects only when connected is false.
 */
package app.nous.communication

import com.lorriro.smart.webservice.nous.InfoResponse
import app.communication.CommunicationArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger2
import app.network.ApiResult
import app.state.DataState
import app.state.NousInfoState

/**
 * Polls the info endpoint for the product and publishes each trimmed status through infoState(); sendCommand, sendCloudCommand
 * and sendCommands accept nothing here.
 */
class NousInfoCommunicationHelper(private val communicationArgs: CommunicationArgs) : communication.CommunicationHelper() {

    /**
     * Every polling coroutine runs in this scope, so cancelling it is what ends polling.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * True from connect until stop, destroy or a failed poll; resume reads it to decide whether to
     * reconnect.
     */
    private var connected: Boolean = false
    /**
     * Starts as requested and is reset to requested on each connect, so collectors see a new
     * request before fresh data.
     */
    private val mutableState: MutableStateFlow<NousInfoState> = MutableStateFlow(NousInfoState.NousInfoRequested)
    private val state: StateFlow<NousInfoState> = mutableState

    // This helper carries no device data, so its data state stays Idle.
    private val communicationStateFlow: StateFlow<DataState> = MutableStateFlow(DataState.Idle)

    override fun connectionState(): Int {
        return 3
    }

    override fun dataState(): StateFlow<DataState> {
        return communicationStateFlow
    }

    override fun infoState(): StateFlow<NousInfoState> {
        return state
    }

    /**
     * The three send methods ignore their arguments, so commands passed to this helper have no
     * effect.
     */
    override fun <T> sendCommand(message: T, executeManually: Boolean, scheduleMessage: Boolean, abortMessage: Boolean) {

    }

    override fun sendCloudCommand(command: String) {

    }

    override fun <T> sendCommands(message: List<T>, executeManually: Boolean, scheduleMessage: Boolean, abortMessage: Boolean) {

    }

    override fun resume() {
        Logger2.debug(NAME,"NousInfoCommunicationHelper - resume")
        if (!connected) {
            // A cancelled scope cannot run new coroutines, so a fresh one is needed after stop or
            // destroy.
            scope = CoroutineScope(Dispatchers.IO)
            connect()
        }
    }

    override fun stop() {
        Logger2.debug(NAME,"NousInfoCommunicationHelper - stop")
        try {
            connected = false
            scope.cancel()
        } catch (ex: Exception) {
            // ignore
        }
    }

    override fun connect() {
        Logger2.debug(NAME,"NousInfoCommunicationHelper - connect")
        connected = true
        mutableState.value = NousInfoState.NousInfoRequested

        // If stop or destroy cancelled the scope, a new one is made here so that subscribeInfo
        // does not launch into a cancelled scope.
        if (!scope.isActive) {
            scope = CoroutineScope(Dispatchers.IO)
        }

        // Each call starts another chain, so calling connect while a chain is running leaves two
        // chains polling.
        subscribeInfo()
    }

    override fun destroy() {
        Logger2.debug(NAME,"NousInfoCommunicationHelper - destroy")
        try {
            connected = false
            scope.cancel()
        } catch (ex: Exception) {
            // ignore
        }
    }

    private fun subscribeInfo() {
        Logger2.debug(NAME,"NousInfoCommunicationHelper - subscribeInfo")
        scope.launch {

            // Without a product or repository the coroutine ends and nothing is published, while
            // connected stays true.
            val myProduct = communicationArgs?.myProduct ?: return@launch
            val nousRepository = communicationArgs?.nousRepository ?: return@launch

            val result = communicationArgs?.apiUtil?.safeApiCall {
                withContext(Dispatchers.IO) {
                    nousRepository.nousService.subscribeInfo(myProduct.serialNumber.toString())
                }
            }

            // Only a success schedules the next poll; any other result ends polling until connect runs
            // again.
            if (result is ApiResult.SuccessResult) {
                val response = result.value as InfoResponse
                val data = response.data.status
                Logger2.debug(NAME,"Info response :${data}")
                // A null status is skipped, so the state keeps its last value while polling
                // continues.
                if (data != null) {
                    mutableState.value = NousInfoState.NousInfoDataArrived(data.trim())
                }
                // delay is cancellable, so cancelling the scope during this wait stops the chain
                // before the next call.
                delay(500)
                // launch returns at once, so each poll runs in a new coroutine rather than a
                // nested call, and this one then finishes.
                subscribeInfo()
            } else {
                connected = false
            }
        }
    }

    companion object {
        private const val NAME = "Nous_Info"
    }
}
