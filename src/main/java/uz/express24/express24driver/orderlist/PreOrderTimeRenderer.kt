/*
 * Fills the pre-order time line of an order card from preOrderDateTime, or failing that from
 * preOrderDate. The stored value is parsed with sdf and reformatted with hourSimpleDateFormatter.
 * The part after the first colon is coloured yellow and made bold. When both fields are empty,
 * neither branch of the when runs, and the text keeps whatever it held before.
 */
package uz.express24.express24driver.orderlist

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import kotlinx.android.synthetic.main.item_order.view.*
import uz.express24.data.common.hourSimpleDateFormatter
import uz.express24.data.common.sdf
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.show

object PreOrderTimeRenderer {

    fun render(itemView: View, order: Order): View = itemView.apply {
        // Each view gets two show calls. The when below then sets VISIBLE explicitly for the views
        // in the branch it takes, whatever these calls left.
        tv_order_pre_order_time.show(order.preOrderDateTime.isNotEmpty())
        tv_order_pre_order_time.show(order.preOrderDate.isNotEmpty())
        image_pre_order_time.show(order.preOrderDateTime.isNotEmpty())
        image_pre_order_time.show(order.preOrderDate.isNotEmpty())
        when {
            // preOrderDateTime wins when both fields are set. preOrderDate is used only when
            // preOrderDateTime is empty.
            order.preOrderDateTime.isNotEmpty() -> {
                tv_order_pre_order_time.visibility = View.VISIBLE
                image_pre_order_time.visibility = View.VISIBLE
                // The time after ":" is highlighted yellow and bold
                tv_order_pre_order_time.text = SpannableString(
                    itemView.context.getString(R.string.delivery_time) +
                            ": " + hourSimpleDateFormatter.format(sdf.parse(order.preOrderDateTime))
                ).apply {
                    // The span runs from just after the first colon to the end. For "L: T" that
                    // covers " T", even if T itself contains a colon, as long as the label L has
                    // none.
                    setSpan(
                        ForegroundColorSpan(context.resColor(R.color.colorYellow)),
                        indexOf(":") + 1,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        indexOf(":") + 1,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // This branch sets only the text view to VISIBLE. The icon keeps the state that
            // show(preOrderDate.isNotEmpty()) gave it.
            order.preOrderDate.isNotEmpty() -> {
                tv_order_pre_order_time.visibility = View.VISIBLE
                tv_order_pre_order_time.text = SpannableString(
                    itemView.context.getString(R.string.delivery_time) +
                            ": " + hourSimpleDateFormatter.format(sdf.parse(order.preOrderDate))
                ).apply {
                    setSpan(
                        ForegroundColorSpan(context.resColor(R.color.colorYellow)),
                        indexOf(":") + 1,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        indexOf(":") + 1,
                        length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

}
