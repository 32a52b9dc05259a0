/*
 * Gson model of one PayMe card; the keys "card_id" and "number" are renamed, and the other fields
 * use their property names as JSON keys.
 */
package uz.express24.data.model.network.payme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayMeCardResponse {
    @Expose
    var ID: Long? = null

    @SerializedName("card_id")
    var cardIdResponse: Long? = null

    @SerializedName("number")
    var cardNumbder: String? = null

    @Expose
    var expire: String? = null

    @Expose
    var success: Boolean? = null
}
