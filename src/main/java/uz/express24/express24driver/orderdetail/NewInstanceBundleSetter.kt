/*
 * Captures order arguments at construction and, when invoked, writes them into a given Bundle
 * under fixed string keys.
 */
package uz.express24.express24driver.orderdetail

import android.os.Bundle

internal class NewInstanceBundleSetter(
    private val orderId: Int,
    private val showInHistory: Int,
    private val orderStatus: String,
    private val indexOfOrder: Int,
    private val dataStatus: String,
    private val orderMinutes: Int,
    private val cookingFinishTime: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // Values can be read back only under these exact keys, with matching getInt or getString
        // calls; any existing entry under a key is overwritten.
        bundle.putInt("FRAGMENT_ARG_ORDER_ID", orderId)
        bundle.putInt("FRAGMENT_ARG_SHOW_IN_HISTORY", showInHistory)
        bundle.putString("FRAGMENT_ARG_ORDER_STATUS", orderStatus)
        bundle.putInt("ARG_INDEX_OF_ORDER", indexOfOrder)
        bundle.putString("ORDER_DATA_STATUS", dataStatus)
        bundle.putInt("ORDER_MINUTES", orderMinutes)
        bundle.putString("COOKING_FINISH_TIME", cookingFinishTime)
    }
}
