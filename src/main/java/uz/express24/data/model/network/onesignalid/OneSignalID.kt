/*
 * Gson model that reads one nullable string from the JSON key "data".
 */
package uz.express24.data.model.network.onesignalid

import com.google.gson.annotations.SerializedName

class OneSignalID {
    @SerializedName("data")
    var data: String? = null
}
