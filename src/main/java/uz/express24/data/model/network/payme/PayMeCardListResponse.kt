/*
 * Gson wrapper for the "cards" array, which stays an empty list when that key is absent.
 */
package uz.express24.data.model.network.payme

import com.google.gson.annotations.SerializedName

class PayMeCardListResponse {
    @SerializedName("cards")
    var cards: List<PayMeCardResponse> = emptyList()
}
