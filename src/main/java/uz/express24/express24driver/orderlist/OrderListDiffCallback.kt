/*
 * Tells DiffUtil how two order lists relate. Items count as the same order when their orderId
 * matches. Their content counts as unchanged only when the distance to the vendor, the cooking
 * time, the bonus and the original price are all equal. The class is open so that list-specific
 * callbacks can add more fields.
 */
package uz.express24.express24driver.orderlist

import androidx.recyclerview.widget.DiffUtil
import uz.express24.domain.models.Order

open class OrderListDiffCallback(
    private val oldOrderList: List<Order>,
    private val newOrderList: List<Order>
) : DiffUtil.Callback() {

    /**
     * A match here with a mismatch in areContentsTheSame makes DiffUtil report a change rather
     * than a remove plus an insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldOrderList[oldItemPosition].orderId == newOrderList[newItemPosition].orderId
    }

    /**
     * Any other field that differs, such as the status, does not trigger a rebind unless a
     * subclass compares it.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldOrderList[oldItemPosition].distanceBetweenDriverAndVendor == newOrderList[newItemPosition].distanceBetweenDriverAndVendor &&
                oldOrderList[oldItemPosition].cookingTime == newOrderList[newItemPosition].cookingTime &&
                oldOrderList[oldItemPosition].deliveryBonus == newOrderList[newItemPosition].deliveryBonus &&
                oldOrderList[oldItemPosition].deliveryPriceOriginal == newOrderList[newItemPosition].deliveryPriceOriginal
    }

    override fun getOldListSize(): Int {
        return oldOrderList.size
    }

    override fun getNewListSize(): Int {
        return newOrderList.size
    }

}
