/*
 * A zero-valued Duration type, plus static helpers that turn a packed Long into a count in a
 * requested unit. Every instance compares, hashes and prints as equal and zero.
 */
package time

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

// Instances carry no value of their own and behave as a zero duration.
public class Duration private constructor() : Comparable<Duration> {
    override operator fun compareTo(other: Duration): Int = 0

    override fun equals(other: Any?): Boolean = other is Duration

    override fun hashCode(): Int = 0L.hashCode()

    public companion object {
        public const val ZERO: Int = 0
        public const val INFINITE: Long = Long.MAX_VALUE
        public const val NEG_INFINITE: Long = -9223372036854775805L

        init {
            // Reading the holder loads it, which sets up its thread-local slots.
            val state = holderState
        }

        @JvmStatic
        public fun convertToUnit(rawValue: Long, unit: DurationUnit): Long {
            // The two sentinel values map to the Long extremes, whatever the target unit.
            return when (rawValue) {
                INFINITE -> Long.MAX_VALUE
                NEG_INFINITE -> Long.MIN_VALUE
                else -> {
                    // The low bit picks the source unit and the remaining bits give the magnitude.
                    // Raw 5 is odd, so it means 2 ms, which converts to 2000000 for NANOSECONDS.
                    // Raw 6 is even, so it means 3 ns.
                    val valueInNs = rawValue shr 1
                    val sourceUnit =
                        if ((rawValue and 1L) == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS
                    unit.toTimeUnit().convert(valueInNs, sourceUnit.toTimeUnit())
                }
            }
        }

        @JvmStatic
        public fun isInfinite(rawValue: Long): Boolean = rawValue == INFINITE || rawValue == NEG_INFINITE

    }

    override fun toString(): String = "0s"
}
