/*
 * Starts learning one AC remote key: it records the key id as the last request code, stops the
 * data subscription, sends the learn command, then resumes communication, pausing half a second
 * between steps.
 */
package app.viewmodel

import app.logging.Logger2
import kotlinx.coroutines.delay

internal class InitLearnKeyContinuation(
    private val viewModel: AcRemoteConfigurationViewModel,
    private val keyId: Int
) {

    suspend fun execute() {
        viewModel.lastRequestCode = keyId

        Logger2.debug("AC_Remote", "Init key learn command : VG173:learn , Key id : $keyId")
        viewModel.stopSubscribeNousData()
        delay(500)
        viewModel.sendRawCommand("VG173:learn")
        delay(500)
        viewModel.infoCommunicationHelper.resume()
    }
}
