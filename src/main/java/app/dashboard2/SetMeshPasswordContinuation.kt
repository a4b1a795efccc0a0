/*
 * Fetches the network password and, when a mesh helper and its service exist, derives a key from
 * it; after half a second it posts MeshPasswordSet.
 */
package app.dashboard2

import app.ui.state.DeviceEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import mesh.MeshSecurity

suspend fun setMeshPasswordContinuation(viewModel: ImaginaDashboardViewModel) {
    val communicationHelper =
        viewModel.meshHelper
    if (communicationHelper != null) {
        val newPass = runBlocking {
            NetworkPasswordCoroutine(viewModel).getNetworkPassword()
        }

        if (communicationHelper.service != null) {
            // An empty password throws here, so MeshPasswordSet is never posted for it.
            if (newPass.isEmpty()) {
                throw IllegalArgumentException("Invalid pass phrase.")
            }
            MeshSecurity.deriveKey("NETKEY", newPass, "\u0000MCP")
        }
    }

    delay(500)
    viewModel
        .postCommunicationState(DeviceEvent.MeshPasswordSet)
}
