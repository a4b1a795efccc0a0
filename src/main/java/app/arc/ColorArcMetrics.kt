package app.arc

/**
 * Subclasses supply segments and offset, and equality ignores both.
 */
abstract class ColorArcMetrics(
    var centerX: Float,
    var centerY: Float,
    val gradientColors: FloatArray,
    val radius: Float
) {
    abstract val segments: Int
    abstract val offset: Float

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Different subclasses never compare equal, even with the same values.
        if (javaClass != other?.javaClass) return false

        other as ColorArcMetrics

        if (centerX != other.centerX) return false
        if (centerY != other.centerY) return false
        // Arrays are compared by content, not identity.
        if (!gradientColors.contentEquals(other.gradientColors)) return false
        if (radius != other.radius) return false

        return true
    }

    /**
     * Uses the same four fields as equals. centerX and centerY are mutable, so changing
     * them changes the hash of a stored key.
     */
    override fun hashCode(): Int {
        var result = centerX.hashCode()
        result = 31 * result + centerY.hashCode()
        result = 31 * result + gradientColors.contentHashCode()
        result = 31 * result + radius.hashCode()
        return result
    }
}
