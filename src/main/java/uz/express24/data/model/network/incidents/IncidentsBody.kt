package uz.express24.data.model.network.incidents

/**
 * The incidents reported for an order: their ids and the courier's comment.
 */
data class IncidentsBody(
    val incidents: ArrayList<Int>,
    val comment: String
)
