/*
 * Turns Rx network errors into strings for the UI. For an HttpException it reads the error body,
 * and if that parses as BaseResponse it returns the error or message field, otherwise an empty
 * string. An UnknownHostException yields the fixed noInternetMessage text, and any other error
 * yields an empty string. handleError also calls the logout and disconnectSocket callbacks on HTTP
 * 401. OkHttp's errorBody().string() consumes the body, so only the first of these helpers called
 * on a given exception sees its content.
 */
package uz.express24.data.driverapiclient

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.net.UnknownHostException
import retrofit2.HttpException
import uz.express24.data.GsonHolder
import uz.express24.data.common.getStackTraceString
import uz.express24.data.model.network.BaseResponse

object HttpCodeErrorHandler {
    private val gson: Gson = GsonHolder.gson

    fun handleError(
        error: Throwable,
        logout: (() -> Unit)? = null,
        disconnectSocket: (() -> Unit)? = null
    ): String {
        val noInternetMessage = "Подключитесь к интернету для корректной работы приложения"
        return if (error is HttpException) {
            try {
                val responseBody = error
                    .response()
                    ?.errorBody()
                    ?.string()
                    ?.also {
                        log(it)
                    }
                // The callbacks run before parsing, so they fire even when the body is missing or
                // unparseable.
                if (error.code() == 401) {
                    logout?.invoke()
                    disconnectSocket?.invoke()
                }
                // A null body makes !! throw, which the catch turns into an empty string. Valid
                // JSON with no error value also yields an empty string.
                if (responseBody!!.isValidJson<BaseResponse>()) {
                    gson.fromJson(responseBody, BaseResponse::class.java)
                        .error ?: ""
                } else ""
            } catch (error: Throwable) {
                error.localizedMessage
                ""
            }
        } else {
            if (error is UnknownHostException) {
                return noInternetMessage
                    .also {
                        log(it)
                    }
            }
            log("Ошибка ${error.getStackTraceString()}, сообщение ${error.message}")
            ""
        }
    }

    /**
     * Returns null for any non-HTTP error, such as UnknownHostException.
     */
    fun getErrorCodeOrNull(error: Throwable): Int? = (error as? HttpException)?.code()

    /**
     * Unlike handleError, both a missing body and a parse failure give null rather than an empty
     * string, and there is no validity check or logging first.
     */
    fun getErrorOrNull(error: Throwable): String? {
        val responseBody = (error as? HttpException)
            ?.response()
            ?.errorBody()
            ?.string()

        return runCatching {
            responseBody?.let {
                gson.fromJson(it, BaseResponse::class.java).error
            }
        }.getOrNull()
    }

    /**
     * Follows handleError's flow but returns the message field, which can be null for valid JSON
     * that lacks it, and never calls any callbacks.
     */
    fun getErrorMessageOrNull(error: Throwable): String? {

        val noInternetMessage = "Подключитесь к интернету для корректной работы приложения"
        return if (error is HttpException) {
            try {
                val responseBody = error
                    .response()
                    ?.errorBody()
                    ?.string()
                    ?.also {
                        log(it)
                    }
                if (responseBody!!.isValidJson<BaseResponse>()) {
                    gson.fromJson(responseBody, BaseResponse::class.java)
                        .message
                } else ""
            } catch (error: Throwable) {
                error.localizedMessage
                ""
            }
        } else {
            if (error is UnknownHostException) {
                return noInternetMessage
                    .also {
                        log(it)
                    }
            }
            log("Ошибка ${error.getStackTraceString()}, сообщение ${error.message}")
            ""
        }
    }

    private fun log(msg: String) {}

    /**
     * Only JsonSyntaxException counts as invalid. The parsed object is discarded, so a valid body
     * gets parsed a second time by the caller.
     */
    private inline fun <reified T> String.isValidJson(): Boolean {
        return try {
            gson.fromJson(this, T::class.java)
            true
        } catch (e: JsonSyntaxException) {
            false
        }
    }
}
