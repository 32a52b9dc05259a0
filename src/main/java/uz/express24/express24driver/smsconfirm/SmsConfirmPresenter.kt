/*
 * Logs a driver in with phone number and SMS code. The interactor trades them for a token, the
 * token is saved, and then the driver profile is fetched and its id saved. All UI updates go
 * through Moxy's viewState, so they are queued when no view is attached. The confirm button is
 * disabled while the chain runs and re-enabled in doFinally, whatever the outcome. Failures become
 * a message from HttpCodeErrorHandler, which is shown and also written to FileLogger.
 */
package uz.express24.express24driver.smsconfirm

import android.os.Build
import com.google.gson.Gson
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Base64
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.repository.RemoteAuthExpressRepository
import uz.express24.domain.ExpressAuthInteractor
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.withErrorHandler

class SmsConfirmPresenter(private val sharedPreferenceManager: SharedPreferenceManager) :
    AbstractPresenter<SmsConfirmView>() {

    private val errorHandler = HttpCodeErrorHandler
    @Throws(JSONException::class)
    private fun convertJsonToArray(decodedJwtToken: String): ArrayList<String> {
        val result: ArrayList<String> = ArrayList<String>()
        val obj = JSONObject(decodedJwtToken)
        val ja: JSONArray = obj.getJSONArray(SOCKET_CHANNELS)
        val len = ja.length()
        for (i in 0 until len) {
            result.add(ja.get(i).toString())
        }
        return result
    }

    private fun decodeJwtToken(jwt: String): String {
        // java.util.Base64 is only available from API 26
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return ""
        }

        val parts: List<String> = jwt.split(".")
        try {
            val charset: Charset = Charset.forName("UTF-8")
            val decodeString = String(
                Base64.getUrlDecoder().decode(parts[1].toByteArray(charset)), charset
            )
            return decodeString

        } catch (e: Exception) {
            return "Error parsing JWT: $e"
        }
    }
    private val expressAuthInteractor = ExpressAuthInteractor(
        RemoteAuthExpressRepository(),
        SchedulerProvider
    )

    private val gson = Gson()

    fun authDriver(phoneNumber: Long, smsCode: Int) {
        // A code of 0 ends the call at once with no view updates, so no request is sent.
        if (smsCode == 0) return

        // Filling the field triggers validateSmsCode through the activity's TextWatcher, which can
        // enable the button. The next line then disables it, so it stays off during the request.
        viewState?.setSmsCode(smsCode)

        viewState?.enableLoginBtn(false)

        launch {
            expressAuthInteractor.requestForToken(phoneNumber, smsCode)
                .withErrorHandler(SchedulerProvider)
                .flatMap { (token) ->
                    sharedPreferenceManager.savedToken = token
                    ExpressApiClient.provideExpressApiService().profile()
                        .withErrorHandler(SchedulerProvider)
                }
                .doFinally {
                    // Runs after success, error or disposal, so the button never stays disabled.
                    viewState?.enableLoginBtn(true)
                }
                .subscribe({ driverInfo ->
                    viewState?.navigateToOrderListScreen()
                    // The driver id is saved only after a successful profile response.
                    sharedPreferenceManager.savedDriverId = driverInfo.id
                }, {
                    it.printStackTrace()
                    // The handler turns the throwable into a user-facing message shown as a toast.
                    viewState?.showError(errorHandler.handleError(it))
                    FileLogger.log(it.message, it.localizedMessage, it)

                })
        }
    }

    fun validateSmsCode(smsCode: String) {
        // For example, "1234" enables the button, while "123" or "12345" disables it. Only length
        // is checked, not whether the characters are digits.
        viewState?.enableLoginBtn(smsCode.length == 4)
    }

    companion object {

        private const val SOCKET_CHANNELS = "channels"
    }
}
