/*
 * Commands the login presenter sends to its screen: navigation, dialogs, login-button state, plus
 * BaseView's showError.
 */
package uz.express24.express24driver.login

import uz.express24.express24driver.base.BaseView

interface LoginView: BaseView {
    fun loginSuccess()
    fun navigateToOrderListScreen()
    fun showWarningDialog()
    fun navigateToSmsConfirmScreen(fullPhoneNumber: String, smsCode: Int)
    fun enableLoginButton(enable: Boolean)
    fun showDialogToUpdate()
}
