/*
 * Food list adapter that registers three row types with rowSelector at construction: String
 * headers, Pair name/value lines, and Meals with details.
 */
package uz.express24.express24driver.orderdetail.foodmenuinfo

import uz.express24.express24driver.common.abstractadapter.AbstractRecyclerViewRowAdapter

class FoodMenuListAdapter : AbstractRecyclerViewRowAdapter() {

    init {
        rowSelector.addRow(FoodMenuRowHeader())
        rowSelector.addRow(FoodMenuRowItem())
        rowSelector.addRow(FoodMenuItemWithMoreDetails())
    }
}
