/*
 * Bundles one UserAssistance with a list of UserAssistanceModel entries.
 */
package app.model

import app.data.UserAssistance
import app.data.UserAssistanceModel

data class UserAssistanceData(
    val userAssistance: UserAssistance,
    val userAssistanceModelList : List<UserAssistanceModel>
)
