package uz.express24.data.model.network

import com.google.gson.annotations.Expose

/**
 * The common reply of the driver API. Which fields are present depends on the call: data (an SMS
 * code, a token or a message), smsCode, token and wsToken on success, error and message on
 * failure.
 */
class BaseResponse {
    @Expose
    var data: String? = null

    @Expose
    var smsCode: Int? = null

    @Expose
    var token: String? = null

    @Expose
    var wsToken: String? = null

    @Expose
    var error: String? = null

    @Expose
    var message: String? = null
}
