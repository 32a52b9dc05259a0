/*
 * Names the two sortings, each paired with its string form. byValue maps a string back
 * case-sensitively, so any other value, such as "by_time", gives BY_RANGE.
 */
package uz.express24.express24driver.orderlist.allorder.sortingstrategy

enum class AllOrderSortingStrategyType(val sortingType: String) {
    BY_RANGE("BY_RANGE"),
    BY_TIME("BY_TIME");

    companion object {
        fun byValue(value: String): AllOrderSortingStrategyType =
            when (value) {
                "BY_RANGE" -> BY_RANGE
                "BY_TIME" -> BY_TIME
                else -> BY_RANGE
            }
    }
}
