/*
 * Declares suspending insert, read-all and row-count operations over SolarModel records.
 */
package app.data

interface SolarModelDao {
    suspend fun insert(vgdetailItem: SolarModel)

    suspend fun getAll(): List<SolarModel>

    suspend fun count(): Int
}
