/*
 * Returns the sorting type saved in shared preferences, not the presenter's in-memory strategy
 * that DriverSortingType reads.
 */
package uz.express24.express24driver.orderlist.allorder

internal class SubscribedSortingType(private val presenter: AllOrderPresenter) : () -> String {

    override fun invoke(): String {
        return presenter.sharedPreferenceManager.allOrderSortingStrategyType
    }
}
