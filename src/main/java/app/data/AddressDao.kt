/*
 * Declares suspending operations to count, list, insert and delete stored user addresses.
 */
package app.data

interface AddressDao {
    suspend fun count(): Int?

    suspend fun getAll(): List<VgUserAddress>

    suspend fun deleteAll()

    suspend fun insert(address: VgUserAddress)

    suspend fun deleteById(id: Int)
}
