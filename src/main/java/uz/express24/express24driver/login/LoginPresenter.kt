package uz.express24.express24driver.login

import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.repository.RemoteAuthExpressRepository
import uz.express24.domain.ExpressAuthInteractor
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.custom.Constants
import uz.express24.express24driver.extensions.withErrorHandler

/**
 * Phone login: keeps the login button enabled only for a complete number and asks the server to
 * send an SMS code for it.
 */
class LoginPresenter : AbstractPresenter<LoginView>() {

    private val errorHandler = HttpCodeErrorHandler

    private val expressAuthInteractor = ExpressAuthInteractor(
        RemoteAuthExpressRepository(),
        SchedulerProvider
    )

    /**
     * The last validated input as typed, e.g. "90 123 45 67"; empty until a complete number was
     * entered.
     */
    private var validPhoneNumber = ""

    /**
     * Gets the masked text "XX XXX XX XX"; the button is enabled only for all nine digits.
     */
    fun validatePhoneNumber(phoneNumber: String) {
        val digits = phoneNumber.replace(" ", "")
        val isValid = digits.length == PHONE_NUMBER_LENGTH && digits.all { it.isDigit() }
        validPhoneNumber = if (isValid) phoneNumber.trim() else ""
        viewState?.enableLoginButton(isValid)
    }

    fun onBtnLoginClicked() {
        if (validPhoneNumber.isEmpty()) return

        // "+998 90 123 45 67": the form SmsConfirmActivity shows and turns back into digits.
        val fullPhoneNumber = "$COUNTRY_CODE $validPhoneNumber"
        val login = fullPhoneNumber.removePrefix("+").replace(" ", "").toLong()

        launch {
            expressAuthInteractor.requestForSmsCode(login)
                .withErrorHandler(SchedulerProvider)
                .subscribe({ smsCode ->
                    viewState?.navigateToSmsConfirmScreen(fullPhoneNumber, smsCode)
                }, { error ->
                    error.printStackTrace()
                    // The code is read before the body: handleError consumes the error body.
                    val errorCode = errorHandler.getErrorCodeOrNull(error)
                    val errorMessage = errorHandler.handleError(error)
                    if (!errorMessage.isNullOrEmpty()) viewState?.showError(errorMessage)

                    when (errorCode) {
                        Constants.CODE_FOR_UPDATE -> viewState?.showDialogToUpdate()
                        Constants.CODE_FOR_WARNING_COURIER_ABOUT_BLOCKING -> viewState?.showWarningDialog()
                    }
                    // The activity disabled the button on the tap; the number is still valid.
                    viewState?.enableLoginButton(true)
                })
        }
    }

    companion object {
        private const val COUNTRY_CODE = "+998"
        private const val PHONE_NUMBER_LENGTH = 9
    }
}
