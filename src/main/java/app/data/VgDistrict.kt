/*
 * Holds one district row with value semantics. After an identity shortcut, equals compares
 * districtId, stateId and districtName. hashCode folds the same three fields with multiplier 31,
 * so equal districts always hash alike. districtName is non-null, so its hashCode() is called
 * directly.
 */
package app.data

class VgDistrict(
    val districtId: Int,
    val stateId: Int,
    val districtName: String
) {
    override fun toString(): String = "VgDistrict(districtId=" + districtId + ", stateId=" + stateId + ", districtName=" + districtName + ')'

    override fun hashCode(): Int {
        var result = districtId
        result = (result * 31) + stateId
        result = (result * 31) + districtName.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        var tmp = 1
        if (this !== other) {
            if (other !is VgDistrict) {
                tmp = 0
            } else if (this.districtId != other.districtId) {
                tmp = 0
            } else if (this.stateId != other.stateId) {
                tmp = 0
            } else if (this.districtName != other.districtName) {
                tmp = 0
            }
        }
        return tmp != 0
    }
}
