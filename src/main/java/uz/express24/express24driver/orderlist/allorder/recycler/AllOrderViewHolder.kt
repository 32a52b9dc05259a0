/*
 * Binds one order to a row of the all-orders list, and refreshes parts of that row from adapter
 * payloads without a full rebind. render fills every view. It resets the foreground and accept
 * label, and shows the distance label only under range sorting. It fills the text fields, picks a
 * cooking time and hands the rest to the shared renderers before setting the click listener.
 * renderMinute, renderDistanceFromDriverToVendor and renderCookingTime each touch only their own
 * views. This lets a payload update run on a row that render has already bound.
 */
package uz.express24.express24driver.orderlist.allorder.recycler

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.domain.models.Order
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.orderlist.ColoredOrderRenderer
import uz.express24.express24driver.orderlist.DelegatedOrderListViewHolder
import uz.express24.express24driver.orderlist.DeliveryPriceBonusRenderer
import uz.express24.express24driver.orderlist.PreOrderTimeRenderer
import uz.express24.express24driver.orderlist.cookingtimedaterenderer.AllOrderCookingTimeDateRenderer

class AllOrderViewHolder(
    itemView: View,
    private val orderListViewHolder: DelegatedOrderListViewHolder = DelegatedOrderListViewHolder(itemView),
    private val onOrderClicked: (Order) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val cookingTimeDateRenderer = AllOrderCookingTimeDateRenderer

        fun render(order: Order) = with(itemView) {
            orderListViewHolder.renderAllOrderList(order)
            // Runs after the delegated bind, so these two views end in their default state
            // whatever an earlier bind of this recycled row left.
            resetToDefaultState(itemView)
            // The literal matches AllOrderSortingStrategyType.BY_RANGE.sortingType. With distance
            // 1.5 and range sorting, the label shows "~1.5" through with_km. A distance of 0 hides
            // it under either sorting.
            val isSortedByRange = order.distanceBetweenDriverAndVendor > 0f
                    && sharedPreferenceManager.allOrderSortingStrategyType == "BY_RANGE"
            if (isSortedByRange) {
                findViewById<TextView>(R.id.tv_order_about_km_to_vendor).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_order_about_km_to_vendor).text =
                    context.getString(R.string.with_km, "~${order.distanceBetweenDriverAndVendor}")
            } else findViewById<TextView>(R.id.tv_order_about_km_to_vendor).visibility = View.GONE
            findViewById<TextView>(R.id.tv_vendor_name).text = order.vendor.vendorName
            findViewById<TextView>(R.id.tv_vendor_address).text = order.vendor.vendorAddress
            findViewById<TextView>(R.id.tv_client_address).text = order.clientAddress
            TooltipCompat.setTooltipText(
                findViewById<TextView>(R.id.tv_order_about_km_to_vendor),
                context.getString(R.string.message_distance_between_vendor_and_driver)
            )
            // A non-empty cookingFinishTime wins; otherwise a non-null cookingTime is used. If
            // neither is set, nothing is rendered into the food-ready views on this bind.
            when {
                !order.cookingFinishTime.isNullOrEmpty() -> {
                    cookingTimeDateRenderer.renderDate(
                        minuteTextView = findViewById<TextView>(R.id.tv_order_food_is_ready),
                        foodIsReadyIcon = findViewById<ImageView>(R.id.image_food_is_ready_time),
                        cookingTime = order.cookingFinishTime!!,
                        foodIsReady = order.foodIsReady,
                        order = order
                    )
                }
                else -> order.cookingTime?.let { cookingTime ->
                    cookingTimeDateRenderer.renderDate(
                        minuteTextView = findViewById<TextView>(R.id.tv_order_food_is_ready),
                        foodIsReadyIcon = findViewById<ImageView>(R.id.image_food_is_ready_time),
                        cookingTime = cookingTime,
                        foodIsReady = order.foodIsReady,
                        order = order
                    )
                }
            }
            PreOrderTimeRenderer.render(itemView, order)
            DeliveryPriceBonusRenderer.render(itemView, order)
            ColoredOrderRenderer.render(itemView, order.paymentType)

            // The listener is replaced on every bind so a recycled row reports the order it now
            // shows.
            setOnClickListener { onOrderClicked(order) }
        }

        /**
         * Created on the first access, which happens inside render.
         */
        private val sharedPreferenceManager: SharedPreferenceManager by lazyNotThreadSafe {
            SharedPreferenceManager()
        }

        private fun resetToDefaultState(itemView: View) = with(itemView) {
            findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item_order_you_accept_order).text = context.getString(R.string.accept_order)
        }

        /**
         * The minute text is always written, but the remote-config flag decides whether it is
         * visible. The nested cooking payload is then applied as well.
         */
        fun renderMinute(allOrderMinutePayLoad: AllOrderListAdapter.AllOrderMinutePayLoad) {
            with(itemView) {
                findViewById<TextView>(R.id.tv_time_to_vendor).text = "${allOrderMinutePayLoad.minute} ${context.getString(R.string.min)}"
                if (FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()) findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.VISIBLE
                else findViewById<TextView>(R.id.tv_time_to_vendor).visibility = View.GONE
            }
            renderCookingTime(allOrderMinutePayLoad.cookingTimePayLoad)
        }

        fun renderDistanceFromDriverToVendor(
            allOrderDistanceFromDriverToVendor: AllOrderListAdapter.AllOrderDistanceFromDriverToVendor,
        ) {
            // Changes only the text, not visibility, so a label hidden by render stays hidden
            // until the next full bind.
            itemView.findViewById<TextView>(R.id.tv_order_about_km_to_vendor).text = itemView.context.getString(
                R.string.with_km,
                "~${allOrderDistanceFromDriverToVendor.distanceFromDriverToVendor}"
            )
        }

        /**
         * Reads only cookingFinishTime and never falls back to cookingTime as render does. An
         * empty string is passed when cookingFinishTime is null.
         */
        fun renderCookingTime(cookingTimePayLoad: AllOrderListAdapter.CookingTimePayLoad) = with(itemView) {
            cookingTimeDateRenderer.renderDate(
                minuteTextView = findViewById<TextView>(R.id.tv_order_food_is_ready),
                foodIsReadyIcon = findViewById<ImageView>(R.id.image_food_is_ready_time),
                cookingTime = cookingTimePayLoad.order.cookingFinishTime ?: "",
                foodIsReady = cookingTimePayLoad.foodIsReady,
                order = cookingTimePayLoad.order
            )
        }
    }
