package uz.express24.data.model.network

import com.google.gson.annotations.Expose
import uz.express24.domain.models.CourierGroups

/**
 * The courier profile. data carries the map settings: the short-distance radius and the maximum
 * number of orders.
 */
class ProfileResponse(
    @Expose
    val id: Long,
    @Expose
    val fullName: String,
    @Expose
    val orderLimit: Int?,
    @Expose
    val courier_groups: CourierGroups?,
    @Expose
    val data: Data?
) {
    class Data(
        @Expose
        val shortDistance: Int?,
        @Expose
        val maxOrder: Int?
    )
}
