/*
 * Builds the delivery-price line of an order card, and shows or hides the price text and its icon
 * depending on whether the order has an original price. When the order also carries a bonus of two
 * or more characters, the line is built as a SpannableString, and the bonus segment is made bold
 * and drawn on a rounded background. Otherwise the price goes through the with_sum format string
 * with no styling.
 */
package uz.express24.express24driver.orderlist

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import kotlinx.android.synthetic.main.item_order.view.*
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.custom.RoundedBackgroundSpan
import uz.express24.express24driver.extensions.show

object DeliveryPriceBonusRenderer {

    fun render(itemView: View, order: Order) {
        itemView.tv_order_delivery_price.show(order.deliveryPriceOriginal.isNotEmpty())
        itemView.image_delivery_price.show(order.deliveryPriceOriginal.isNotEmpty())
        // With no original price, the text is left as it was; only the visibility calls above
        // apply.
        if (order.deliveryPriceOriginal.isNotEmpty()) {
            itemView.tv_order_delivery_price.text =
                if (order.deliveryBonus.isNotEmpty() && order.deliveryBonus.length > 1) {
                    // With label L, price P, bonus B and unit U, the layout is "L: P  + B  U". The
                    // span indices below depend on the two-space gaps around B.
                    val deliveryPriceString = itemView.context.getString(R.string.shipping_amount) +
                            ": " + order.deliveryPriceOriginal + "  " +
                            "+ " + order.deliveryBonus + "  " +
                            itemView.context.getString(R.string.sum)

                    // indexOf("+") - 1 is the space just before "+". lastIndexOf(" ") is the space
                    // just before U. The span therefore covers " + B ". This holds only if P has
                    // no "+" and U has no space.
                    val deliveryPrice = SpannableString(deliveryPriceString)
                    // The bonus part ("+ bonus") is bold and drawn on a rounded background
                    deliveryPrice.setSpan(
                        StyleSpan(Typeface.BOLD),
                        deliveryPriceString.indexOf("+") - 1,
                        deliveryPriceString.lastIndexOf(" "),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    deliveryPrice.setSpan(
                        RoundedBackgroundSpan(itemView.context),
                        deliveryPriceString.indexOf("+") - 1,
                        deliveryPriceString.lastIndexOf(" "),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    deliveryPrice
                } else {
                    // The plain branch formats the price through with_sum and returns a String,
                    // not a SpannableString.
                    itemView.context.getString(R.string.shipping_amount) + ": " +
                            itemView.context.getString(
                                R.string.with_sum,
                                order.deliveryPriceOriginal
                            )
                }
        }
    }

}
