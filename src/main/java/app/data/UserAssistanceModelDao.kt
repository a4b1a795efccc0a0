/*
 * Suspending contract to save a UserAssistanceModel and to fetch models by category id.
 */
package app.data

interface UserAssistanceModelDao {

    suspend fun saveModel(model: UserAssistanceModel)

    suspend fun fetchModels(categoryId : Int): List<UserAssistanceModel>

}
