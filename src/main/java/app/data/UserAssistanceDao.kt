package app.data

/**
 * delete takes no argument, so it cannot select a single entry.
 */
interface UserAssistanceDao {

    suspend fun insert(userAssistance: UserAssistance)

    suspend fun getAll(): List<UserAssistance>

    suspend fun delete()
}
