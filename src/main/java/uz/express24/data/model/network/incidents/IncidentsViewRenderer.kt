package uz.express24.data.model.network.incidents

/**
 * An incident row as the list shows it.
 */
data class IncidentsViewRenderer(
    val comment_required: Int,
    val id: Int,
    val title: String
)
