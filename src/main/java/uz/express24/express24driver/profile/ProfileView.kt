package uz.express24.express24driver.profile

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import uz.express24.data.model.network.ProfileResponse
import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.payme.PayMeCardResponse
import uz.express24.express24driver.base.BaseView

/**
 * Calls reach the screen through a view state, so a view that attaches later still gets the latest
 * call of each method, except navigateToLoginScreen, which is delivered only once.
 */
interface ProfileView : BaseView {

    fun showProfile(profileResponse: ProfileResponse)

    fun showPayMeCard(payMeCardResponse: PayMeCardResponse)

    fun showPayMeCardIsNotAdded()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToLoginScreen()

    fun showBalanceInProfile(showBalance: CourierBalance)
}
