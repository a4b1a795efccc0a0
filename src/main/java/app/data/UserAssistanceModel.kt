/*
 * Category-linked model record with a required modelUrl and custom hashCode and toString.
 */
package app.data

data class UserAssistanceModel(
    val modelId: Int?,
    val modelName: String?,
    val modelUrl: String,
    val categoryId: Int?
){
    // Hashes and prints categoryId right after modelId, unlike the constructor order.
    override fun hashCode(): Int {
        var result = modelId?.hashCode() ?: 0
        // When everything except modelUrl is null, both steps give 0, so the hash equals
        // modelUrl.hashCode().
        result = result * 31 + (categoryId?.hashCode() ?: 0)
        result = result * 31 + (modelName?.hashCode() ?: 0)
        result = result * 31 + modelUrl.hashCode()
        return result
    }

    override fun toString(): String =
        "UserAssistanceModel(modelId=$modelId, categoryId=$categoryId, modelName=$modelName, modelUrl=$modelUrl)"
}
