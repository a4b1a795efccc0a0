/*
 * State record with a required id and a name that may be null.
 */
package app.data

data class VgState(
    val stateId: Int,
    val stateName: String?
)
