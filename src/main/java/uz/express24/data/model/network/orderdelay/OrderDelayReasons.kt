/*
 * Gson model of one order delay reason: the JSON "reason" text and numeric "id", both nullable.
 */
package uz.express24.data.model.network.orderdelay

import com.google.gson.annotations.SerializedName

class OrderDelayReasons {

    @SerializedName("reason")
    var reasonAsText: String? = null
        private set

    @SerializedName("id")
    var reasonId: Int? = null
        private set
}
