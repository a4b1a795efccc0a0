package app.data

interface UpdateInfoDao {
    suspend fun insert(updateInfo: ApiUpdateInfo)

    suspend fun getAll(): List<ApiUpdateInfo>

    /**
     * The count is nullable. It is null only when the query yields no row or a NULL value.
     */
    suspend fun count(): Int?
}
