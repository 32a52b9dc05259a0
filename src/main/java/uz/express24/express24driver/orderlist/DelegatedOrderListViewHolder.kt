/*
 * Fills an order row in three variants: the current order list, the all-orders list and trip
 * history. Each variant looks up its views by id on every bind and writes the same core fields,
 * showing numbers as the value, a space and a unit string. They differ in two places: only render
 * fills the ETA timer and forces it visible, and renderAllOrderList hides the order id. In all
 * three, a remote config flag read on each bind decides whether the time-to-vendor label is shown.
 */
package uz.express24.express24driver.orderlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.domain.models.Order
import uz.express24.express24driver.PaymentType
import uz.express24.express24driver.R

class DelegatedOrderListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The no-contact and time-to-vendor visibilities are set in both directions, so a reused
     * holder does not keep the previous order's state for them.
     */
    fun render(order: Order) {
        itemView.findViewById<TextView>(R.id.tv_order_id).text = order.orderId.toString()
        itemView.findViewById<TextView>(R.id.tv_vendor_name).text = order.vendor.vendorName
        itemView.findViewById<TextView>(R.id.tv_vendor_address).text = order.vendor.vendorAddress
        itemView.findViewById<TextView>(R.id.tv_client_address).text = order.clientAddress
        // A distance of 3.5 is shown as 3.5 followed by a space and the R.string.km text. Cost and
        // minutes follow the same pattern with their own strings.
        itemView.findViewById<TextView>(R.id.tv_order_distance).text =
            "${order.distance} ${itemView.context.getString(R.string.km)}"
        itemView.findViewById<TextView>(R.id.tv_order_cost).text =
            "${order.cost} ${itemView.context.getString(R.string.sum)}"
        itemView.findViewById<TextView>(R.id.tv_eta_timer).text =
            "${order.arrival_ETA} ${itemView.context.getString(R.string.min)}"
        // The label and the alert icon share the noContactDelivery flag, so they always show or
        // hide together.
        itemView.findViewById<TextView>(R.id.tv_no_contact_delivery).visibility =
            if (order.noContactDelivery) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.iv_alert).visibility =
            if (order.noContactDelivery) View.VISIBLE else View.GONE

        // The stored payment type is upper-cased before valueOf, so a lower-case value matches its
        // constant. A name with no matching constant throws IllegalArgumentException and the bind
        // fails.
        itemView.findViewById<ImageView>(R.id.iv_payment_type).setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                PaymentType.valueOf(order.paymentType.toUpperCase()).paymentDrawable()
            )
        )

        // Forced visible here because render is the only variant that fills the ETA timer.
        itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.VISIBLE

        // The flag is read on each bind, so a config change takes effect the next time rows are
        // bound.
        if (FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()) {
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.GONE
        }
        // The minutes come from the vendor, not the order. The text is written whether or not the
        // label is visible.
        itemView.findViewById<TextView>(R.id.tv_time_to_vendor).text =
            "${order.vendor.minutesToVendor} ${itemView.context.getString(R.string.min)}"
    }

    /**
     * Writes the same fields as render except the ETA timer, which is neither filled nor made
     * visible here.
     */
    fun renderAllOrderList(order: Order) {
        itemView.findViewById<TextView>(R.id.tv_order_id).text = order.orderId.toString()
        // The id text is still set just above, even though the view is hidden in this list.
        itemView.findViewById<TextView>(R.id.tv_order_id).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_vendor_name).text = order.vendor.vendorName
        itemView.findViewById<TextView>(R.id.tv_vendor_address).text = order.vendor.vendorAddress
        itemView.findViewById<TextView>(R.id.tv_client_address).text = order.clientAddress
        itemView.findViewById<TextView>(R.id.tv_order_distance).text =
            "${order.distance} ${itemView.context.getString(R.string.km)}"
        itemView.findViewById<TextView>(R.id.tv_order_cost).text =
            "${order.cost} ${itemView.context.getString(R.string.sum)}"

       itemView.findViewById<TextView>(R.id.tv_no_contact_delivery).visibility =
            if (order.noContactDelivery) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.iv_alert).visibility =
            if (order.noContactDelivery) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.iv_payment_type).setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                PaymentType.valueOf(order.paymentType.toUpperCase()).paymentDrawable()
            )
        )

        if (FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()) {
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_time_to_vendor).text =
            "${order.vendor.minutesToVendor} ${itemView.context.getString(R.string.min)}"
    }

    /**
     * Writes the same fields as renderAllOrderList but leaves the order id's visibility as it is,
     * and it also does not fill the ETA timer.
     */
    fun renderTripHistory(order: Order) {
        itemView.findViewById<TextView>(R.id.tv_order_id).text = order.orderId.toString()
        itemView.findViewById<TextView>(R.id.tv_vendor_name).text = order.vendor.vendorName
        itemView.findViewById<TextView>(R.id.tv_vendor_address).text = order.vendor.vendorAddress
        itemView.findViewById<TextView>(R.id.tv_client_address).text = order.clientAddress
        itemView.findViewById<TextView>(R.id.tv_order_distance).text =
            "${order.distance} ${itemView.context.getString(R.string.km)}"
        itemView.findViewById<TextView>(R.id.tv_order_cost).text =
            "${order.cost} ${itemView.context.getString(R.string.sum)}"
        itemView.findViewById<TextView>(R.id.tv_no_contact_delivery).visibility =
            if (order.noContactDelivery) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.iv_alert).visibility =
            if (order.noContactDelivery) View.VISIBLE else View.GONE

        itemView.findViewById<ImageView>(R.id.iv_payment_type).setImageDrawable(
            ContextCompat.getDrawable(
                itemView.context,
                PaymentType.valueOf(order.paymentType.toUpperCase()).paymentDrawable()
            )
        )

        if (FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()) {
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_time_to_vendor).text =
            "${order.vendor.minutesToVendor} ${itemView.context.getString(R.string.min)}"
    }
}
