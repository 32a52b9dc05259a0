/*
 * Draws one past order in the trip-history list. The row claims only Order items, inflates
 * item_order and uses that layout id as its view type. Its holder lets
 * DelegatedOrderListViewHolder fill the shared order layout, then reshapes it for history by
 * hiding live-order fields and showing the recorded arrival and delivery times and bonuses. Taps
 * report the order id and the row's current position.
 */
package uz.express24.express24driver.triphistory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import uz.express24.domain.models.Order
import uz.express24.express24driver.PaymentType
import uz.express24.express24driver.R
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRow
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRowHolder
import uz.express24.express24driver.orderlist.DelegatedOrderListViewHolder

class TripHistoryOrderRowItem(
        private val onOrderClicked: (Int, Int) -> Unit
) : RecyclerViewRow {
    override fun `is`(item: Any): Boolean {
        return item is Order
    }

    override fun holder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TripHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false), onOrderClicked)
    }

    /**
     * The casts hold only if the holder came from holder() and the item is an Order.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        (holder as TripHistoryViewHolder).bind(item as Order)
    }

    override fun type(): Int {
        return R.layout.item_order
    }

    class TripHistoryViewHolder(itemView: View, private val onOrderClicked: (Int, Int) -> Unit) : RecyclerViewRowHolder<Order>(itemView) {
        private val delegatedOrderListViewHolder: DelegatedOrderListViewHolder = DelegatedOrderListViewHolder(itemView)

        override fun bind(item: Order) {
            render(item)
        }

        private fun render(order: Order) {

            delegatedOrderListViewHolder.renderTripHistory(order)
            // These visibility changes run after the delegate's render, so they override whatever
            // it set on the same views; doing them first would let the delegate's settings show
            // instead.
            itemView.findViewById<View>(R.id.cl_item_order_background).visibility = View.GONE
            itemView.findViewById<View>(R.id.tv_vendor_name).visibility = View.GONE
            itemView.findViewById<View>(R.id.tv_order_id).visibility = View.GONE
            itemView.findViewById<View>(R.id.tv_time_to_vendor).visibility = View.GONE


            itemView.findViewById<View>(R.id.tv_real_time).visibility = View.VISIBLE
            // Each of the four real-time and bonus groups sets a number as text and makes its
            // label, value and unit views visible; for example, a real_arrival_ETA of 12 shows
            // "12".
            itemView.findViewById<TextView>(R.id.tv_time_for_arrival_ETA).text=order.real_arrival_ETA.toString()
            itemView.findViewById<View>(R.id.tv_time_for_arrival).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_time_for_arrival_ETA).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_time_for_arrival_ETA_min).visibility=View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_order_real_delivery_ETA).text=order.real_delivery_ETA.toString()
            itemView.findViewById<View>(R.id.order_real_delivery_ETA).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_order_real_delivery_ETA).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_order_real_delivery_ETA_min).visibility=View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_real_bonus_arrival).text=order.real_bonus_arrival_soum.toString()
            itemView.findViewById<View>(R.id.real_bonus_arrival).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_real_bonus_arrival).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_real_bonus_arrival_soum).visibility=View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_real_bonus_delivery).text=order.real_bonus_delivery_soum.toString()
            itemView.findViewById<View>(R.id.real_bonus_delivery).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_real_bonus_delivery).visibility=View.VISIBLE
            itemView.findViewById<View>(R.id.tv_real_bonus_delivery_soum).visibility=View.VISIBLE
            // adapterPosition is read when the tap happens, not at bind time, so it reflects the
            // row's position at that moment; during layout changes it can be
            // RecyclerView.NO_POSITION.
            itemView.setOnClickListener { onOrderClicked.invoke(order.orderId,adapterPosition) }

            val textViewOrderCost = itemView.findViewById<TextView>(R.id.tv_order_cost)

            // The cost view is reused to show the order id, with an id icon on its left.
            textViewOrderCost.text = order.orderId.toString()
            textViewOrderCost.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_id, 0, 0, 0)

            val ivPaymentType: ImageView = itemView.findViewById(R.id.iv_payment_type)
            // The payment type string is upper-cased and looked up by enum constant name;
            // Enum.valueOf throws IllegalArgumentException when no constant has that name.
            ivPaymentType.setImageDrawable(ContextCompat.getDrawable(itemView.context, PaymentType.valueOf(order.paymentType.toUpperCase()).paymentDrawable()))
        }

    }
}
