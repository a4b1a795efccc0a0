/*
 * Declares the one suspending write for district rows, taking a VgDistrict.
 */
package app.data

interface DistrictDao {
    suspend fun insert(districtEntity: VgDistrict)
}
