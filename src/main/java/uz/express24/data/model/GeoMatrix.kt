/*
 * Holds the nullable ETA in seconds and as text, plus distance.
 */
package uz.express24.data.model

data class GeoMatrix(
    var eta_seconds: Long?,
    var eta_minutes: String?,
    var distance_meter: Float?,
)
