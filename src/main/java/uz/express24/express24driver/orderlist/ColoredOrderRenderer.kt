/*
 * Tints the payment colour strip of an order row according to the order's payment type, for both
 * the regular list and the all-orders list. This happens only while the saved dynamic-background
 * preference is on.
 */
package uz.express24.express24driver.orderlist

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.express24driver.PaymentType
import uz.express24.express24driver.PaymentTypeAllOrderList
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.resColor

object ColoredOrderRenderer {

    private val sharedPreferenceManager = SharedPreferenceManager()

fun render(view: View, paymentTypeStr: String) {
    ifOn {

        // valueOf throws IllegalArgumentException when the upper-cased string names no PaymentType
        // constant.
        val paymentType = PaymentType.valueOf(paymentTypeStr.toUpperCase())

        val color = view.context.resColor(paymentType.paymentColor)
        // An alpha of 90 out of 255 keeps the payment colour at about 35% opacity. A colour with
        // red 76, green 175 and blue 80 becomes argb(90, 76, 175, 80).
        val bgColor = ColorDrawable(
            Color.argb(
                90,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        )
        view.findViewById<View>(R.id.view_order_payment_color).background = bgColor
    }
}
    fun renderAllOrderList(view: View, paymentTypeStr: String) {
        ifOn {

            // Looks the name up in PaymentTypeAllOrderList rather than PaymentType, so this list
            // takes its colours from that enum.
            val paymentType = PaymentTypeAllOrderList.valueOf(paymentTypeStr.toUpperCase())

            val color = view.context.resColor(paymentType.paymentColor)
            val bgColor = ColorDrawable(
                Color.argb(
                    90,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color)
                )
            )
            view.findViewById<View>(R.id.view_order_payment_color).background = bgColor
        }
    }
    /**
     * The preference is read on every call. When it is off, the view is left untouched and keeps
     * whatever background it already had.
     */
    private fun ifOn(isDynamicBgOn: () -> Unit) {
    if (sharedPreferenceManager.savedDynamicOrderBackgroundOn) {
        isDynamicBgOn.invoke()
    }
}

}
