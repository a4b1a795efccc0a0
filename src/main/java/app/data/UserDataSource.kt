package app.data

import kotlinx.coroutines.flow.Flow

/**
 * Profile reads return UserEntity, while the other user operations work on MyProduct.
 */
interface UserDataSource {

    suspend fun deleteUsers()

    suspend fun insertUser(user: MyProduct)

    suspend fun getAllUsers(): List<MyProduct>

    suspend fun fetchUserPage(page: Int): List<MyProduct>

    suspend fun getUserById(id: Int): MyProduct?

    suspend fun updateUser(): Int?

    suspend fun deleteUser(id: Int)
}
