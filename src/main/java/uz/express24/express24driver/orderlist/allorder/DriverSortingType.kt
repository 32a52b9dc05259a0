/*
 * Returns the sortingType string of the presenter's current sorting strategy, read afresh every
 * time it is invoked.
 */
package uz.express24.express24driver.orderlist.allorder

internal class DriverSortingType(private val presenter: AllOrderPresenter) : () -> String {

    override fun invoke(): String {
        return presenter.sortingStrategyStrategyType.sortingType
    }
}
