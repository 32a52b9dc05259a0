/*
 * Pairs a display text with an integer itemOrder, both required at construction.
 */
package uz.express24.data.model.network.statistics

data class StatisticsViewRenderer(
    val text: String,
    val itemOrder: Int
)
