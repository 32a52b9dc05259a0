/*
 * Returns the sorting type string by reading the stored preference value and mapping it through
 * AllOrderSortingStrategyType.byValue.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.express24driver.orderlist.allorder.sortingstrategy.AllOrderSortingStrategyType

internal class AllOrderSortingTypeProvider(private val presenter: AcceptedPresenter) : () -> String {
    /**
     * Nothing is cached, so a changed preference takes effect on the next invoke.
     */
    override fun invoke(): String = AllOrderSortingStrategyType
            .byValue(presenter.sharedPreferenceManager.allOrderSortingStrategyType)
            .sortingType
}
