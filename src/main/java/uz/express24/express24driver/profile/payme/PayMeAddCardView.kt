/*
 * Screen contract for card entry. Navigation to SMS confirmation runs once per call and is not
 * replayed when a view reattaches.
 */
package uz.express24.express24driver.profile.payme

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import uz.express24.express24driver.base.BaseView

/**
 * View for [PayMeAddCardActivity]
 */
interface PayMeAddCardView : BaseView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToPayMeSmsConfirmScreen(cardId: Long)
}
