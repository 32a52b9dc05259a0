/*
 * Adapter for the driver's accepted orders. It inflates item_order cards, binds each card from
 * orderList, and applies timer payloads for partial updates. It replaces its data through a
 * DiffUtil pass over snapshots of the old and new lists. Item IDs come from orderId, so
 * RecyclerView can track orders across updates. The swipe helper also relies on these IDs.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.orderlist.AbstractOrderListAdapter
import uz.express24.express24driver.orderlist.DelegatedOrderListViewHolder

class AcceptedOrderListAdapter(
    private val onOrderClickListener: (
        orderId: Int,
        orderAddress: String,
        orderStatus: String,
        orderDeliveryType: Int,
        filterStatus: String?
    ) -> Unit,
) : AbstractOrderListAdapter() {

    /**
     * Stable IDs make viewHolder.itemId equal the orderId, and the touch helper looks orders up by
     * that ID.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Each holder is built as a chain: the view feeds a DelegatedOrderListViewHolder, which feeds
     * an AcceptedOrderViewHolder, which is wrapped in a StatusedAcceptedOrderViewHolder. The click
     * listener is passed down to the inner holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return StatusedAcceptedOrderViewHolder(
            acceptedOrderViewHolder = AcceptedOrderViewHolder(
                itemView = view,
                delegatedOrderListViewHolder = DelegatedOrderListViewHolder(itemView = view),
                onOrderClickListener = onOrderClickListener
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders of type AcceptedOrderViewHolder are bound. Any other holder is left
        // untouched.
        if (holder is AcceptedOrderViewHolder) {
            val order = orderList[position]
            holder.render(order)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the base adapter falls back to a full bind through the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder !is AcceptedOrderViewHolder) return
            // Payloads are applied in order. A payload that is neither a MinutePayload nor an
            // ETAMinutePayload throws IllegalStateException through error.
            payloads.forEach { payload ->
                when (payload) {
                    is MinutePayload -> holder.renderMinute(minutePayload = payload)
                    is ETAMinutePayload -> holder.checkExistenceETAForMyList(minutePayload = payload)
                    else -> error(message = "Not found such $payload.")
                }
            }
        }
    }

    override fun updateList(newOrderList: List<Order>) {
        // orderList is changed in place, so a copy must be taken before clearing it. Otherwise
        // DiffUtil would compare the new list with itself.
        val oldAcceptedOrderList = orderList.toList()
        orderList.clear()
        orderList.addAll(newOrderList)
        val newAcceptedOrderList = orderList.toList()
        val diffResult = DiffUtil.calculateDiff(
            AcceptedOrderListDiffCallback(
                oldAcceptedOrderList,
                newAcceptedOrderList
            )
        )
        // DiffUtil turns the computed diff into fine-grained notify calls on this adapter.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemId(position: Int): Long = orderList[position].orderId.toLong()

    /**
     * An order whose orderId is already present is ignored. The index must lie between 0 and the
     * list size, or add throws.
     */
    fun addByTime(order: Order, index: Int) {
        if (orderList.find { it.orderId == order.orderId } != null) {
            return
        }
        orderList.add(index, order)
        // This is a full refresh, unlike the diff-based path in updateList.
        notifyDataSetChanged()
    }
}
