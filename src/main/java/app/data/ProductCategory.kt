/*
 * Carries a product category whose mutable image id and checked flag count toward equality,
 * hashing and toString. The data class defaults cover only constructor properties, so these are
 * overridden by hand.
 */
package app.data

import java.io.Serializable

data class ProductCategory(
    val id: Int?,
    val name: String?,
    val code : String?
): Serializable {
    var imageResId: Int? = null

    /**
     * Because checked feeds hashCode, flipping it on an instance held in a HashSet or used as a
     * HashMap key makes that entry unfindable.
     */
    var checked = false

    // imageResId and checked take part in equality, hashing and the string form
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ProductCategory) {
            return false
        }
        return id == other.id &&
            name == other.name &&
            code == other.code &&
            imageResId == other.imageResId &&
            checked == other.checked
    }

    /**
     * Folds with multiplier 31 and uses 0 for nulls. For example, id 1, nulls elsewhere and
     * checked true step through 1, 31, 961, 29791 and end at 923522.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (code?.hashCode() ?: 0)
        result = result * 31 + (imageResId?.hashCode() ?: 0)
        result = result * 31 + (if (checked) 1 else 0)
        return result
    }

    override fun toString(): String =
        "ProductCategory(id=" + id + ", name=" + name + ", code=" + code +
            ", imageResId=" + imageResId + ", checked=" + checked + ")"
}
