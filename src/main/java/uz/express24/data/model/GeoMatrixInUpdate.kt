/*
 * Mutable holder of nullable ETA seconds, ETA text and distance values.
 */
package uz.express24.data.model

data class GeoMatrixInUpdate(
    var eta_seconds: Long?,
    var eta_minutes: String?,
    var distance_meter: Float?,
)
