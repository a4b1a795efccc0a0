package app.data

/**
 * delete takes no argument, so it cannot select a single entry.
 */
interface UserAssistanceDao {

    suspend fun insert(userAssistance: UserAssistance)

    suspend fun getAll(): Int?

    suspend fun delete(): List<UserAssistance>
}
