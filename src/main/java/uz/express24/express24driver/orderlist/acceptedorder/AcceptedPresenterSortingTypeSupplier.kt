/*
 * Looks up the stored all-order sorting strategy value from the presenter's
 * sharedPreferenceManager and maps it with byValue to an AllOrderSortingStrategyType. It returns
 * that type's sortingType string on every call.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.express24driver.orderlist.allorder.sortingstrategy.AllOrderSortingStrategyType

internal class AcceptedPresenterSortingTypeSupplier(
    private val presenter: AcceptedPresenter
) : Function0<String> {
    override fun invoke(): String {
        return AllOrderSortingStrategyType
            .byValue(presenter.sharedPreferenceManager.allOrderSortingStrategyType)
            .sortingType
    }
}
