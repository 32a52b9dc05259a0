/*
 * Gson-mapped withdrawal response that exposes the resulting balance as a nullable float.
 */
package uz.express24.data.model.network.transfer

import com.google.gson.annotations.SerializedName

class TransferModelWithdraw {
    @SerializedName("balance")
    var balance: Float? = null
}
