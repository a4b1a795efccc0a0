/*
 * Holds eight nullable panel fields, all defaulting to null, with value semantics. After an
 * identity shortcut, equals compares every field in declaration order. hashCode folds the same
 * fields with multiplier 31 and counts a null field as 0.
 */
package app.data

class VgPanel(
    val userAssetsId: Int? = null,
    val id: Int? = null,
    val brandName: String? = null,
    val capacity: String? = null,
    val isCustomBrand: Boolean? = null,
    val materialCode: String? = null,
    val modelName: String? = null,
    val serialNumber: String? = null
) {
    override fun toString(): String = "VgPanel(userAssetsId=" + userAssetsId + ", id=" + id + ", brandName=" + brandName + ", capacity=" + capacity + ", isCustomBrand=" + isCustomBrand + ", materialCode=" + materialCode + ", modelName=" + modelName + ", serialNumber=" + serialNumber + ')'

    override fun hashCode(): Int {
        // Worked example: with only serialNumber set, the result is serialNumber.hashCode(). With
        // only modelName set, it is modelName.hashCode() * 31, since every null step adds 0. Int
        // overflow wraps silently.
        var result = if (userAssetsId == null) 0 else userAssetsId.hashCode()
        result = (result * 31) + (if (id == null) 0 else id.hashCode())
        result = (result * 31) + (if (brandName == null) 0 else brandName.hashCode())
        result = (result * 31) + (if (capacity == null) 0 else capacity.hashCode())
        result = (result * 31) + (if (isCustomBrand == null) 0 else isCustomBrand.hashCode())
        result = (result * 31) + (if (materialCode == null) 0 else materialCode.hashCode())
        result = (result * 31) + (if (modelName == null) 0 else modelName.hashCode())
        result = (result * 31) + (if (serialNumber == null) 0 else serialNumber.hashCode())
        return result
    }

    override fun equals(other: Any?): Boolean {
        var tmp = 1
        if (this !== other) {
            // Comparisons use Kotlin's null-aware !=, so a null field equals only null. For
            // example, isCustomBrand values of null and false make two panels unequal.
            if (other !is VgPanel) {
                tmp = 0
            } else if (this.userAssetsId != other.userAssetsId) {
                tmp = 0
            } else if (this.id != other.id) {
                tmp = 0
            } else if (this.brandName != other.brandName) {
                tmp = 0
            } else if (this.capacity != other.capacity) {
                tmp = 0
            } else if (this.isCustomBrand != other.isCustomBrand) {
                tmp = 0
            } else if (this.materialCode != other.materialCode) {
                tmp = 0
            } else if (this.modelName != other.modelName) {
                tmp = 0
            } else if (this.serialNumber != other.serialNumber) {
                tmp = 0
            }
        }
        return tmp != 0
    }
}
