/*
 * Declares the command that opens the main screen, queued so that a view attached again still
 * receives it.
 */
package uz.express24.express24driver.profile.payme.smsconfirm

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import uz.express24.express24driver.base.BaseView

interface PayMeSmsConfirmView: BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun navigateToMainActivity()
}
