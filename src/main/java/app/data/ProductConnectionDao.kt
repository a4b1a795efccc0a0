/*
 * Declares suspending insert, lookup, per-asset delete, full delete and a connectivity check for
 * ProductConnection records keyed by asset id.
 */
package app.data

interface ProductConnectionDao {
    suspend fun insertConnection(productConnectionEntity: ProductConnection)

    suspend fun getConnection(userAssetsId: Int): ProductConnection?

    suspend fun deleteConnection(userAssetsId: Int)

    suspend fun deleteAll()

    suspend fun isConnectivityEnabled(userAssetsId: Int): Boolean
}
