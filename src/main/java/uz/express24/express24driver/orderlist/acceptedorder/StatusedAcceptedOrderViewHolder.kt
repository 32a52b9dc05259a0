/*
 * Adds status-specific styling to an accepted-order row. It wraps an existing holder by taking
 * over its item view and click listener instead of inflating a new view. After the base rendering
 * it sets a start indent on the foreground layout and sets the status title and background from
 * the order status. It falls back to a green background when either lookup returns null, and
 * finally applies payment-type coloring.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.common.statusColor
import uz.express24.express24driver.common.statusTitle
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.screenWidth
import uz.express24.express24driver.orderlist.ColoredOrderRenderer

class StatusedAcceptedOrderViewHolder(
    acceptedOrderViewHolder: AcceptedOrderViewHolder
) : AcceptedOrderViewHolder(
    itemView = acceptedOrderViewHolder.itemView,
    onOrderClickListener = acceptedOrderViewHolder.onOrderClickListener
) {
    override fun render(order: Order) {
        super.render(order)
        val status = statusTitle(order.orderStatus)
        val backgroundColor = statusColor(order.orderStatus)

        // Layout params are replaced on every render with full width, wrapped height and a start
        // margin of 3% of screen width. For example, a 1080 px screen gives 32.4, truncated to 32
        // px.
        itemView.findViewById<ConstraintLayout>(R.id.cl_item_order_foreground)
            .layoutParams = FrameLayout.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        ).apply {
            marginStart = (screenWidth() * 0.03f).toInt()
        }

        // When either lookup is null, only the background becomes green; the title text keeps
        // whatever the base render or an earlier bind of this recycled view left there.
        if (status == null || backgroundColor == null) {
            itemView.findViewById<ConstraintLayout>(R.id.cl_item_order_background)
                .setBackgroundColor(itemView.context.resColor(R.color.colorGreen))
        } else {
            itemView.findViewById<TextView>(R.id.tv_item_order_you_accept_order).text =
                itemView.context.getString(status)
            itemView.findViewById<ConstraintLayout>(R.id.cl_item_order_background)
                .setBackgroundResource(backgroundColor)
        }

        // Payment-type coloring is applied after the status styling on the same item view.
        ColoredOrderRenderer.render(itemView, order.paymentType)
    }
}
