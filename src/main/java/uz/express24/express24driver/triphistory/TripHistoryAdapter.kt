/*
 * Registers the two row kinds the trip-history list draws: order rows, which forward taps to the
 * given callback, and header rows.
 */
package uz.express24.express24driver.triphistory

import uz.express24.express24driver.common.abstractadapter.AbstractRecyclerViewRowAdapter
import uz.express24.express24driver.orderdetail.foodmenuinfo.FoodMenuRowHeader

class TripHistoryAdapter(onOrderClicked: (Int, Int) -> Unit) : AbstractRecyclerViewRowAdapter() {
    init {
        rowSelector.addRow(TripHistoryOrderRowItem(
                onOrderClicked
        ))
        rowSelector.addRow(FoodMenuRowHeader())

    }


}
