/*
 * Pairs one VgState with its list of VgDistrict entries.
 */
package app.data

data class StateDistricts(
    val state: VgState,
    val districts: List<VgDistrict>
)
