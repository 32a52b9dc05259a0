/*
 * Maps each payment method to a color resource and an icon drawable, the icon supplied per
 * constant by override.
 */
package uz.express24.express24driver

enum class PaymentType(val paymentColor: Int) {

    PAYME(R.color.colorPaymeOrder) {
        override fun paymentDrawable(): Int = R.drawable.ic_payme
    },

    CASH(R.color.colorCashOrder) {
        override fun paymentDrawable(): Int = R.drawable.ic_cash
    };

    abstract fun paymentDrawable(): Int
}
