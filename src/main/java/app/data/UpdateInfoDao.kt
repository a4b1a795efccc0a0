/*
 * Suspend access to stored update info: insert one entry, read all entries, and count rows.
 */
package app.data

interface UpdateInfoDao {
    suspend fun insert(updateInfo: VgApiUpdateInfo)

    suspend fun getAll(): List<VgApiUpdateInfo>

    suspend fun count(): Int?
}
