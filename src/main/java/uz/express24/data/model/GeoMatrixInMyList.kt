/*
 * The same nullable ETA and distance fields, made Serializable for Java serialization.
 */
package uz.express24.data.model

import java.io.Serializable

data class GeoMatrixInMyList(
    var eta_seconds: Long?,
    var eta_minutes: String?,
    var distance_meter: Float?,
) : Serializable
