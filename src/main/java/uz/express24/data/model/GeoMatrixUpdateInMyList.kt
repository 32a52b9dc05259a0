/*
 * Data class with the same three nullable ETA and distance fields.
 */
package uz.express24.data.model

data class GeoMatrixUpdateInMyList(
    var eta_seconds: Long?,
    var eta_minutes: String?,
    var distance_meter: Float?,
)
