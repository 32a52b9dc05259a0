/*
 * Reads the sorting type string from the presenter's current strategy on each call.
 */
package uz.express24.express24driver.orderlist.allorder

class SortingTypeProvider(private val presenter: AllOrderPresenter): () -> String {
    override fun invoke(): String {
        return presenter.sortingStrategyStrategyType.sortingType
    }
}
