/*
 * Extends the base order diff for accepted orders. Besides the shared fields, a card is rebound
 * when the order's status, cost or minutes to the vendor change.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import uz.express24.domain.models.Order
import uz.express24.express24driver.orderlist.OrderListDiffCallback

class AcceptedOrderListDiffCallback(
    private val oldAcceptedOrderList: List<Order>,
    private val newAcceptedOrderList: List<Order>
) : OrderListDiffCallback(oldAcceptedOrderList, newAcceptedOrderList) {

    /**
     * deliveryBonus is compared here as well as in the parent, so the result is the same as the
     * parent's check for that field.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return super.areContentsTheSame(oldItemPosition, newItemPosition) &&
                oldAcceptedOrderList[oldItemPosition].orderStatus == newAcceptedOrderList[newItemPosition].orderStatus &&
                oldAcceptedOrderList[oldItemPosition].cost == newAcceptedOrderList[newItemPosition].cost &&
                oldAcceptedOrderList[oldItemPosition].vendor.minutesToVendor == newAcceptedOrderList[newItemPosition].vendor.minutesToVendor &&
                oldAcceptedOrderList[oldItemPosition].deliveryBonus == newAcceptedOrderList[newItemPosition].deliveryBonus
    }
}
