/*
 * Same payment-method mapping for the all-orders list, where both constants share the cash color
 * but keep distinct icons.
 */
package uz.express24.express24driver

enum class PaymentTypeAllOrderList(val paymentColor: Int) {

    PAYME(R.color.colorCashOrder) {
        override fun paymentDrawable(): Int = R.drawable.ic_payme
    },

    CASH(R.color.colorCashOrder) {
        override fun paymentDrawable(): Int = R.drawable.ic_cash
    };

    abstract fun paymentDrawable(): Int
}
