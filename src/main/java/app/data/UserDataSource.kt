package app.data

import kotlinx.coroutines.flow.Flow

/**
 * Profile reads return VgUser, while the other user operations work on MyProduct.
 */
interface UserDataSource {

    suspend fun getProfile(): Flow<VgUser>

    suspend fun insertUser(user: MyProduct)

    suspend fun getAllUsers(): List<MyProduct>

    suspend fun fetchUserPage(page: Int): Flow<List<MyProduct>>

    suspend fun getUserById(id: Int): MyProduct?

    suspend fun updateUser()

    suspend fun deleteUser(id: Int)
}
