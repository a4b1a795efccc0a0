package app.data

/**
 * Inserts, counts and reads every row of user_assistance_table.
 */
interface UserAssistanceDao {

    suspend fun insert(userAssistance: UserAssistance)

    suspend fun count(): Int?

    suspend fun getAll(): List<UserAssistance>
}
