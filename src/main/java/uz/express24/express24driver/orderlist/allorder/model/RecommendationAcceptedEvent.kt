/*
 * Gson maps the JSON keys in the annotations onto four fields: three Long ids and
 * recommendation_ids, which is kept as one raw String.
 */
package uz.express24.express24driver.orderlist.allorder.model

import com.google.gson.annotations.SerializedName

class RecommendationAcceptedEvent(
    @SerializedName("accepted_order_id") val acceptedOrderId: Long,
    @SerializedName("courier_id") val courierId: Long,
    @SerializedName("order_id_for_filter") val orderIdForFilter: Long,
    @SerializedName("recommendation_ids") val recommendations: String
) {

}
