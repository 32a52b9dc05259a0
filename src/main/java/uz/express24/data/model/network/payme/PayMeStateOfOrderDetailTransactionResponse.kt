/*
 * Gson model of the PayMe transaction state for an order. It holds a paid flag, a reason and
 * amounts keyed "vendor", "cash" and "totalPrice", plus client and express payment records that
 * share the nested PayMeInfo shape.
 */
package uz.express24.data.model.network.payme

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PayMeStateOfOrderDetailTransactionResponse {

    @SerializedName("clientPayed")
    var paid: Boolean? = null

    @Expose
    var reason: String? = null

    @SerializedName("vendor")
    var vendorCompensation: Long? = null

    /**
     * JSON "cash" is read into deliveryPrice.
     */
    @SerializedName("cash")
    var deliveryPrice: Long? = null

    @SerializedName("totalPrice")
    var totalPrice: Long? = null
        /**
         * Private setters only block Kotlin callers, and Gson still fills the field reflectively.
         */
        private set

    @SerializedName("client")
    var clientPayMeInfo: PayMeInfo? = null
        private set

    @SerializedName("express")
    var expressPayMeInfo: PayMeInfo? = null
        private set

    class PayMeInfo {
        @SerializedName("payedDate")
        var paidDate: String? = null

        @SerializedName("amount")
        var deliveryPrice: Long? = null
    }
}
