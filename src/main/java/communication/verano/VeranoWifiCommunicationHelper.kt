/*
 * Connects to a Verano device through the cloud API, not a local link. connect starts a poll on
 * the IO scope that fetches settings every 3 s and publishes them as DataState through a
 * StateFlow. Cloud commands arrive as JSON, are parsed into update requests and are sent through
 * the same API helper. A non-empty command stamps a time that holds back polled data for 20 s.
 * Repeated poll failures and failed updates both become Failure(6) while running is true, and
 * destroy clears running and cancels both scopes, which ends the poll.
 */
package communication.verano

import app.communication.CommunicationArgs
import app.logging.Logger2
import app.network.ApiResult.SuccessResult
import app.repository.VeranoSettingsFetch
import app.repository.VeranoSettingsUpdate
import app.state.DataState
import app.state.DataState.Failure
import app.state.DataState.Idle
import app.state.DataState.VeranoDataArrived
import app.state.NousInfoState
import com.lorriro.smart.webservice.verano.VeranoSettingsResponse
import com.lorriro.smart.webservice.verano.VeranoUpdateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VeranoWifiCommunicationHelper(private val communicationArgs: CommunicationArgs) :
    communication.CommunicationHelper() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val backgroundScope = CoroutineScope(Dispatchers.Main)
    /**
     * Only writable source behind dataState(). It starts as Idle, and only the poll and
     * sendCloudCommand write to it.
     */
    private val communicationState: MutableStateFlow<DataState> = MutableStateFlow(Idle)
    /**
     * Counts consecutive poll rounds without settings. It resets to 0 when settings arrive or when
     * it reaches 12.
     */
    private var attemptCount=0
    /**
     * Epoch milliseconds of the last non-empty command. Starting at 0 lets the 20 s check pass
     * from the first poll.
     */
    private var lastCommandTime=0L
    val communicationStateView: StateFlow<DataState> = communicationState
    private val infoCommunicationStateFlow: StateFlow<NousInfoState> = MutableStateFlow(NousInfoState.NousInfoRequested)

    override fun dataState() = communicationStateView
    override fun infoState(): StateFlow<NousInfoState> {
        return infoCommunicationStateFlow
    }

    override fun resume() {
        TODO("Not yet implemented")
    }

    override  fun connectionState(): Int {
       return 3

    }

    override  fun connect() {
        running = true
        // Each connect launches a separate poll chain, and every chain shares attemptCount and
        // running.
        scope.launch {
           pollVeranoSettings()
        }
    }

    override fun sendCloudCommand(command: String) {
        // An empty command leaves the timestamp alone, but parsing is still attempted below.
        if (command.isNotEmpty()) {
            lastCommandTime = System.currentTimeMillis()
        }
        // If gson is null or parsing yields null, nothing is sent and the state is unchanged.
        communicationArgs.gson?.fromJson(command, VeranoUpdateRequest::class.java)?.let{
            // Send command via API
            scope.launch {
                // Missing product or repository drops the request with no state change.
                if (communicationArgs.myProduct == null || communicationArgs.veranoDataRepository==null) return@launch
                Logger2.log("Verano", "Sending Internet Data :$it")
                // x is null when apiUtil is null, and that counts as a non-success below.
                val x = communicationArgs.apiUtil?.safeApiCall {
                    communicationArgs.veranoDataRepository?.let { repository ->
                        withContext(Dispatchers.IO) {
                            VeranoSettingsUpdate(repository, it).fetch()
                        }
                    }!!
                }
                // Failure(6) is reported only while running, so after destroy errors are dropped
                // silently.
                if (x !is SuccessResult<*> && running) {
                    communicationState.value = Failure(6)
                }
            }
        }
    }
    override fun stop() {
        TODO("Not yet implemented")
    }

    override fun <T> sendCommand(data: T, unused: Boolean, polling: Boolean, scan: Boolean) {
    }

    override fun <T> sendCommands(data: List<T>, unused: Boolean, polling: Boolean, scan: Boolean) {
    }

    /**
     * The poll checks this before publishing and before scheduling the next round.
     */
    private var running = true
    override  fun destroy() {
        running = false
        try {
            scope.cancel()
            backgroundScope.cancel()
        } catch (e: Exception) {
        }
    }

    // Poll API for Verano settings
    private suspend fun pollVeranoSettings() {
        // With no repository the poll returns at once, so no attempts are counted and nothing is
        // rescheduled.
        communicationArgs.veranoDataRepository?.let {
            val state = communicationArgs.apiUtil?.safeApiCall {
                communicationArgs.veranoDataRepository?.let { dataSource ->
                    withContext(Dispatchers.IO) {
                        VeranoSettingsFetch(dataSource, communicationArgs.myProduct.userAssetsId).fetch()
                    }
                }!!
            }
            if (state is SuccessResult<*>) {
                if (running) {
                    Logger2.log("Verano", "Try #$attemptCount response :$state")
                    try {
                        (state.value as? VeranoSettingsResponse)?.responseData?.veranoSettings?.also {
                            attemptCount = 0
                            // send data received
                            if (System.currentTimeMillis() - lastCommandTime >= 20000) {
                                communicationState.value = VeranoDataArrived(
                                    (state.value as VeranoSettingsResponse).responseData.veranoSettings
                                )
                            }
                        }?: run {
                            ++attemptCount
                        }
                    } catch (ex: Exception) {
                        ++attemptCount
                    }
                }
            } else {
                // Non-success counts even after destroy, but the Failure below is then suppressed.
                ++attemptCount
            }
            // 12 attempts at 3000 ms apart give about 36 s of failures before Failure(6). The
            // counter is reset so a later connect starts from zero.
            if (attemptCount>=12) {
                attemptCount=0
                if (running) {
                    communicationState.value = Failure(6)
                }
                return
            }
            if (!running) {
                return
            }
            delay(3000)
            // The next round runs as a new coroutine, and this one ends. Cancelling scope stops
            // the chain during the delay.
            scope.launch {
                pollVeranoSettings()
            }
        }

    }
}
