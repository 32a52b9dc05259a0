package uz.express24.express24driver.smsconfirm

import uz.express24.express24driver.base.BaseView

/**
 * Callbacks SmsConfirmPresenter sends through its view state; showError comes from BaseView.
 */
interface SmsConfirmView: BaseView {
    fun setSmsCode(smsCode: Int)
    fun enableLoginBtn(enable: Boolean)
    fun navigateToOrderListScreen()
}
