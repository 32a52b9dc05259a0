/*
 * Gson-mapped refill response that exposes the resulting balance as a nullable integer.
 */
package uz.express24.data.model.network.transfer

import com.google.gson.annotations.SerializedName

class TransferModelRefill {
    @SerializedName("balance")
    var balance: Int? = null
}
