/*
 * Base RecyclerView adapter over a mutable list of orders. Layout, binding and full list
 * replacement are left to subclasses. Removal and in-place update find an order by orderId and
 * then send a notification for that single position rather than for the whole data set. Only
 * removeAll clears everything and rebinds all rows.
 */
package uz.express24.express24driver.orderlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.express24.domain.models.Order

abstract class AbstractOrderListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val orderList: MutableList<Order> = mutableListOf()
    /**
     * Returns a copy, so callers cannot change the adapter's list through it.
     */
    val orders: List<Order> get() = orderList.toList()

    override fun getItemCount() = orderList.size

    abstract override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder

    abstract override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun updateList(newOrderList: List<Order>)

    open fun removeAll() {
        orderList.clear()
        notifyDataSetChanged()
    }

    /**
     * Only the first order with the id is removed. For ids [5, 9, 12], removing 9 drops index 1
     * and notifies position 1. An unknown id changes nothing.
     */
    open fun removeOrderById(orderId: Int) {
        val index = orderList.indexOfFirst {
            it.orderId == orderId
        }
        if (index != -1) {
            orderList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Copies the fields onto the Order object already in the list instead of replacing it, so the
     * list keeps the same instance. If no order has the id, nothing is copied or notified. With
     * ids [5, 9, 12], updating 12 notifies position 2.
     */
    fun updateOrder(order: Order) {
        orderList.firstOrNull {
            it.orderId == order.orderId
        }?.apply {
            clientAddress = order.clientAddress
            vendor = order.vendor
            paymentType = order.paymentType
            vendorLocation = order.vendorLocation
            clientLocation = order.clientLocation
            cookingTime = order.cookingTime
            cost = order.cost
            deliveryBonus = order.deliveryBonus
            deliveryPriceOriginal = order.deliveryPriceOriginal
            distance = order.distance
            distanceBetweenDriverAndVendor = order.distanceBetweenDriverAndVendor
            foodIsReady = order.foodIsReady
            noContactDelivery = order.noContactDelivery
            orderStatus = order.orderStatus
            preOrderDateTime = order.preOrderDateTime
            arrival_ETA = order.arrival_ETA
            delivery_ETA = order.delivery_ETA
            cookingFinishTime = order.cookingFinishTime
        }?.also { orderIndex ->
            getOrderIndexInViewOrNull(orderIndex.orderId).forEach { index ->
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Returns an empty list when the id is absent, otherwise the single list index. Because the
     * function is open, subclasses can return other or more positions for one order, and
     * updateOrder notifies each of them.
     */
    open fun getOrderIndexInViewOrNull(orderId: Int): List<Int> {
        val orderIndexInView = mutableListOf<Int>()
        orderList.indexOfFirst { it.orderId == orderId }.run {
            if (this != -1) {
                orderIndexInView.add(this)
            }
        }
        return orderIndexInView
    }
}
