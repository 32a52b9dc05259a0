/*
 * Pairs a non-null text with a non-null integer itemOrder.
 */
package uz.express24.data.model

data class StatisticsViewModel(
    val text: String,
    val itemOrder: Int
)
