/*
 * Adapter for the driver's order list. When recommendedOrders is non-empty, the rows are laid out
 * as a header at 0, the recommended orders at 1..R, a second header at R+1, and then the inherited
 * orderList; otherwise only orderList is shown. getItemViewType, getOrderByPosition and
 * getOrderIndexInViewOrNull all apply this same position arithmetic. Stable ids let RecyclerView
 * track rows across full refreshes. Minute and distance updates reach the rows as payloads through
 * notifyItemChanged, so only the changed fields are redrawn.
 */
package uz.express24.express24driver.orderlist.allorder.recycler

import android.location.Location
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.orderlist.AbstractOrderListAdapter
import uz.express24.express24driver.orderlist.DelegatedOrderListViewHolder
import uz.express24.express24driver.orderlist.allorder.locationinterceptor.DriverToVendorDistanceCalculatorInterceptor

class AllOrderListAdapter(
    private val layoutInflater: LayoutInflater,
    private val onOrderClicked: (item: Order) -> Unit
) : AbstractOrderListAdapter() {

    /**
     * An empty list means no headers and no recommended section; getItemCount depends on this.
     */
    private var recommendedOrders: MutableList<Order> = mutableListOf()

    private val distanceInterceptor = DriverToVendorDistanceCalculatorInterceptor(this)

    private enum class OrderTypes(val type: Int) {
        HEADER(1),
        ORDER(2)
    }


    init {
        // Stable ids require getItemId to return a distinct id for every row, which is why
        // recommended rows use negated order ids.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == OrderTypes.HEADER.type) {
            val headerView =
                layoutInflater.inflate(R.layout.item_order_header, parent, false)
            return OrderHeaderViewHolder(headerView)
        }
        val view = layoutInflater.inflate(R.layout.item_order, parent, false)
        val delegatedOrderListViewHolder = DelegatedOrderListViewHolder(view)
        return AllOrderViewHolder(view, delegatedOrderListViewHolder) { order: Order ->
            onOrderClicked(
                order
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (recommendedOrders.isEmpty()) {
            return OrderTypes.ORDER.type
        }

        // With R = 2, positions 0 and 3 are headers, 1–2 are recommended orders and 4 onward are
        // orderList entries.
        return if (position == 0 || position == recommendedOrders.size + 1)
            OrderTypes.HEADER.type else OrderTypes.ORDER.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AllOrderViewHolder) {
            val order = getOrderByPosition(position)
            order?.let {
                holder.render(order)
            }
        }

        if (holder is OrderHeaderViewHolder) {
            when (position) {
                // Position 0 is the recommended header; the only other header position is R+1,
                // which shows the all-orders title.
                0 -> {
                    holder.onBind(holder.itemView.context.getString(R.string.recommended_orders))
                }
                else -> {
                    holder.onBind(holder.itemView.context.getString(R.string.all_orders))
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, a full bind runs, which ends up in the two-argument onBindViewHolder.
        if(payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        // Payloads only affect order rows; header holders fall through the safe cast and are left
        // unchanged.
        payloads.forEach { payload ->
            (holder as? AllOrderViewHolder)?.let {
                when(payload) {
                    is AllOrderMinutePayLoad -> it.renderMinute(payload)
                    is AllOrderDistanceFromDriverToVendor -> it.renderDistanceFromDriverToVendor(payload)
                    is CookingTimePayLoad -> it.renderCookingTime(payload)
                }
            }
        }
    }

    override fun removeAll() {
        recommendedOrders.clear()
        orderList.clear()
        notifyDataSetChanged()
    }

    /**
     * The same order can appear in both lists, so it is removed from each of them.
     */
    override fun removeOrderById(orderId: Int) {
        orderList.removeIf {
            it.orderId == orderId
        }
        recommendedOrders.removeIf {
            it.orderId == orderId
        }
        notifyDataSetChanged()
    }

    fun removeOrderAndRecommendationById(orderId: Int) {
        orderList.removeIf {
            it.orderId == orderId
        }
        recommendedOrders.removeIf {
            it.orderId == orderId
        }
        notifyDataSetChanged()
    }

    /**
     * Two header rows are added only when there are recommendations, e.g. R = 2 and 5 orders gives
     * 2 + 2 + 5 = 9 rows.
     */
    override fun getItemCount(): Int =
        orderList.size + if (recommendedOrders.isNotEmpty()) recommendedOrders.size + 2 else 0

    override fun getItemId(position: Int): Long =
        if (getItemViewType(position) == OrderTypes.ORDER.type) {
            // Order-type rows with position at most R lie in the recommended section, since
            // position 0 is a header; if no order is found, the position is used as the id.
            if (recommendedOrders.isNotEmpty() && position <= recommendedOrders.size) {
                val order = getOrderByPosition(position)
                order?.let { mirror(it.orderId.toLong()) } ?: position.toLong()
            } else {
                val order = getOrderByPosition(position)
                order?.orderId?.toLong() ?: position.toLong()
            }
        } else {
            position.toLong()
        }

    // recommended rows get negated ids so they don't collide with the same order in the main list
    private fun mirror(id : Long): Long = -id

    fun addAll(orderList: List<Order>) {
        this.orderList.clear()
        this.orderList.addAll(orderList)
        notifyDataSetChanged()
    }

    /**
     * Orders whose id is already present are ignored. The list is re-sorted by distance, but
     * nothing is notified, so the caller must refresh the view.
     */
    fun addByDistance(order: Order) {
        val isHas = orderList.any {
            it.orderId == order.orderId
        }
        if (isHas) return

        orderList.add(order)

        orderList.takeIf {
            it.size > 1
        }?.sortBy {
            it.distanceBetweenDriverAndVendor
        }
    }

    /**
     * This appends at the end without sorting or notifying.
     */
    fun addByTime(order: Order) {
        val isHas = orderList.any {
            it.orderId == order.orderId
        }
        if (isHas) return

        orderList.add(order)
    }




    fun setRecommendedOrders(list: List<Order>) {
        if (recommendedOrders.isNotEmpty()) {
            recommendedOrders.clear()
        }

        if (list.isNotEmpty()) {
            recommendedOrders.addAll(list)
        }

        notifyDataSetChanged()
    }

    fun hasRecommendations() = recommendedOrders.isNotEmpty()

    /**
     * The live backing list is returned, not a copy.
     */
    fun getRecommendations(): List<Order> = recommendedOrders

    /**
     * For each orderList entry with a digits-only minutesToVendor, the value is raised by one,
     * e.g. "7" becomes "8". Every visible row for that order (up to two) then gets a payload.
     * Empty or non-numeric values are skipped.
     */
    fun incrementMinutes(){

        orderList.forEach { order ->
            if (!order.vendor.minutesToVendor.isNullOrEmpty() && TextUtils.isDigitsOnly(order.vendor.minutesToVendor)) {
                val minuteToVendorPlusOne = order.vendor.minutesToVendor!!.toInt() + 1

                order.vendor.minutesToVendor = minuteToVendorPlusOne.toString()

                val listIndex = getOrderIndexInViewOrNull(orderId = order.orderId)

                // A null cookingFinishTime is sent as an empty string.
                val cookingPayLoad = CookingTimePayLoad(
                    order.cookingFinishTime ?: "", order.foodIsReady, order.orderId, order
                )
                val orderPayload = AllOrderMinutePayLoad(
                    minuteToVendorPlusOne.toString(), cookingPayLoad
                )

                for (index in listIndex) {
                    notifyItemChanged(index, orderPayload)
                }
            }
        }
    }


    fun updateDistanceBetweenDriverAndVendor(driverLocation: Location) =
        distanceInterceptor.interceptLocation(driverLocation, orderList)


    override fun updateList(newOrderList: List<Order>) {
        // Only recommended orders that are still in the new list are kept. They are matched with
        // Order equality, their existing order is preserved and duplicates are dropped because
        // intersect builds a set.
        recommendedOrders = recommendedOrders.intersect(newOrderList).toMutableList()
        orderList.clear()
        orderList.addAll(newOrderList)
        notifyDataSetChanged()
    }

    /**
     * With R = 2, position 1 maps to recommendedOrders[0] and position 4 maps to orderList[0].
     */
    private fun getOrderByPosition(position: Int): Order? {
        // header rows carry no order
        if (getItemViewType(position) == OrderTypes.HEADER.type) return null

        // Without recommendations, the adapter position is the orderList index.
        if (recommendedOrders.isEmpty()) return orderList[position]

        return when (position) {
            in 1..recommendedOrders.size -> recommendedOrders[position - 1]
            else -> if (position > recommendedOrders.size + 1)
                orderList[position - (recommendedOrders.size + 2)] else null
        }
    }

    data class CookingTimePayLoad(
        val cookingTime: String,
        val foodIsReady: Boolean,
        val orderId: Int,
        val order: Order
    )

    data class AllOrderMinutePayLoad(val minute: String, val cookingTimePayLoad: CookingTimePayLoad)

    /**
     * This returns every adapter position showing the order, or an empty list if none does. For
     * example, with R = 2, an order at recommended index 0 and orderList index 1 yields [1, 5].
     * indexOfFirst returns -1 when nothing matches, which equals NO_POSITION.
     */
    override fun getOrderIndexInViewOrNull(orderId: Int): List<Int> {
        var listIndex = mutableListOf<Int>()

        recommendedOrders.indexOfFirst {
            it.orderId == orderId
        }.takeIf {
            it != RecyclerView.NO_POSITION
        }?.let { recIndex ->
            listIndex.add(recIndex + 1)
        }

        orderList.indexOfFirst {
            it.orderId == orderId
        }.takeIf {
            it != RecyclerView.NO_POSITION
        }?.let {
            listIndex.add(if(recommendedOrders.isNotEmpty()) it + 2 + recommendedOrders.size else it)
        }

        return listIndex
    }

    /**
     * This payload is handled by renderDistanceFromDriverToVendor for a partial rebind.
     */
    data class AllOrderDistanceFromDriverToVendor(val distanceFromDriverToVendor: String)
}
