package util

/**
 * The pump's usage reply (VG269) is 14 comma-separated values: seven day pairs. [select] takes one
 * column of the pairs: n = 1 the first value of each pair (even indices), n = 2 the second (odd
 * indices). Which value of a pair is the on-count and which the on-duration is read from the usage
 * chart's use (count from column 2, duration from column 1): a guess.
 */
object StringLists {
    @JvmStatic
    fun select(list: List<String>, n: Int): List<String> =
        list.filterIndexed { index, _ -> index % 2 == n - 1 }
}
