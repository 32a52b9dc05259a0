/*
 * Binds one accepted-order row in a RecyclerView and also fills the ETA countdown and bonus fields
 * on an order-detail view. render sets up the static parts through the delegated holder and the
 * shared renderers, and wires row taps to the optional listener. The minute and ETA methods then
 * rewrite only the time labels. Each ETA call recomputes the remaining seconds from the current
 * clock and a stored timestamp, and lowers a counter kept on the Order or OrderDetail by one.
 * Int.MAX_VALUE in that counter marks it as not yet started, so the counter's state lives on the
 * model objects, not in the holder.
 */
package uz.express24.express24driver.orderlist.acceptedorder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.domain.models.Order
import uz.express24.domain.models.OrderDetail
import uz.express24.express24driver.ExpressApp
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.show
import uz.express24.express24driver.orderlist.DelegatedOrderListViewHolder
import uz.express24.express24driver.orderlist.DeliveryPriceBonusRenderer
import uz.express24.express24driver.orderlist.PreOrderTimeRenderer
import uz.express24.express24driver.orderlist.cookingtimedaterenderer.AcceptedOrderCookingTimeDateRenderer
import uz.express24.express24driver.orderlist.cookingtimedaterenderer.CookingTimeDateRenderer

/**
 * The delegated holder is built by default over the same itemView, so both holders write into one
 * row layout. A null onOrderClickListener switches the row to a read-only look in render.
 */
open class AcceptedOrderViewHolder(
    itemView: View,
    private val delegatedOrderListViewHolder: DelegatedOrderListViewHolder = DelegatedOrderListViewHolder(
        itemView
    ),
    val onOrderClickListener: ((orderID: Int, orderState: String, createdTime: String, orderMin: Int, cookingTime: String?) -> Unit)? = null
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Every cooking-time update goes through this one renderer: render,
     * renderCookingTimeInOrderDetail and renderCookingTime all pass it the same two views.
     */
    private val cookingTimeDateRenderer: CookingTimeDateRenderer = AcceptedOrderCookingTimeDateRenderer
    private var orderMinutes: Int? = null
    private var statusData: String? = null

    /**
     * Shared fields are filled by the delegated holder first. The steps after that override
     * background, click handling, visibility and the pre-order, bonus and cooking-time parts.
     */
    open fun render(order: Order) {
        delegatedOrderListViewHolder.render(order)

        // With no listener the row gets a plain white background. Taps still reach the click
        // handler below, but the safe call there does nothing.
        if (onOrderClickListener == null) {
            itemView.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    android.R.color.white
                )
            )
        }

        itemView.findViewById<ConstraintLayout>(R.id.cl_item_order_foreground).setOnClickListener {
            // The listener fires only when statusData.date is non-null. If it is missing, the tap
            // is silently dropped. A missing cookingTime is passed on as "".
            order.statusData.date?.let { createdTime ->
                (order.cookingTime ?: "").let { cookingTime ->
                    onOrderClickListener?.invoke(
                        order.orderId,
                        order.orderStatus,
                        createdTime,
                        order.orderMinutes,
                        cookingTime
                    )
                }
            }

        }

        // The created-time label is shown or hidden by a remote config flag. It is also the text
        // that incrementMinute and renderMinute later rewrite.
        itemView.findViewById<TextView>(R.id.tv_time_to_vendor).show(FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled())
        // In the list row the ETA timer starts hidden. updateMyListETA makes it visible once it
        // has a value to show.
        itemView.findViewById<TextView>(R.id.tv_eta_timer).show(false)
        itemView.findViewById<TextView>(R.id.tv_order_pre_order_time).show(true)

        PreOrderTimeRenderer.render(itemView, order)
        DeliveryPriceBonusRenderer.render(itemView, order)
        // A missing cookingFinishTime is passed as an empty string, so the renderer gets a
        // non-null value.
        cookingTimeDateRenderer.renderDate(
            itemView.findViewById(R.id.tv_order_food_is_ready),
            itemView.findViewById(R.id.image_food_is_ready_time),
            order.cookingFinishTime ?: "",
            order.foodIsReady
        )
    }


    /**
     * Only the address and cost texts are replaced here, with no change to visibility or
     * listeners.
     */
    fun renderOrderDetailsItem(order: Order) {
        itemView.findViewById<TextView>(R.id.tv_client_address).text = order.clientAddress
        itemView.findViewById<TextView>(R.id.tv_vendor_address).text = order.vendor.vendorAddress
        itemView.findViewById<TextView>(R.id.tv_order_cost).text = order.cost
    }

    /**
     * The label is read back in the "<number> <min>" form that renderMinute writes. The digits
     * before the first space are parsed, raised by one, and written back with the localized
     * suffix, so "7 min" becomes "8 min".
     */
    fun incrementMinute() {
        try {
            // With no space in the text, indexOf returns -1 and subSequence throws. A non-numeric
            // prefix makes toInt throw. In both cases the catch below leaves the label as it was.
            val text = itemView.findViewById<TextView>(R.id.tv_time_to_vendor).text
            itemView.findViewById<TextView>(R.id.tv_time_to_vendor).text = (text.subSequence(
                0,
                text.indexOf(" ")
            )).toString().toInt()
                .plus(1).toString() + " " + itemView.context.getString(R.string.min)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This is the detail-screen entry point for the cooking-time area. It takes raw values where
     * renderCookingTime takes a payload.
     */
    fun renderCookingTimeInOrderDetail(cookingTime: String, foodIsReady: Boolean) {
        cookingTimeDateRenderer.renderDate(
            itemView.findViewById(R.id.tv_order_food_is_ready),
            itemView.findViewById(R.id.image_food_is_ready_time),
            cookingTime,
            foodIsReady
        )
    }

    /**
     * The minute comes fully computed in the payload, so nothing is parsed from the current text.
     * It is written in the same "<number> <min>" form that incrementMinute expects, and the
     * cooking-time part is then refreshed from the same payload.
     */
    fun renderMinute(minutePayload: MinutePayload) {
        itemView.findViewById<TextView>(R.id.tv_time_to_vendor).text =
            minutePayload.incrementedMinute.toString() + " " + itemView.context.getString(R.string.min)
        renderCookingTime(minutePayload.cookingTimePayLoad)
    }

    /**
     * Unpacks the payload and hands both values to the shared cooking-time renderer.
     */
    private fun renderCookingTime(cookingTimePayload: CookingTimePayLoad) {
        cookingTimeDateRenderer.renderDate(
            itemView.findViewById(R.id.tv_order_food_is_ready),
            itemView.findViewById(R.id.image_food_is_ready_time),
            cookingTimePayload.cookingTime,
            cookingTimePayload.foodIsReady
        )
    }

    /**
     * Forwards the payload's order to updateMyListETA. All list-row ETA logic lives there.
     */
    fun checkExistenceETAForMyList(minutePayload: ETAMinutePayload) {
        minutePayload.run {
            updateMyListETA(this)
        }

    }

    /**
     * All steps sit in one try block, so a date that fails to parse in calculateETAOfOrder ends
     * this call with the views unchanged.
     */
    private fun updateMyListETA(minutePayload: ETAMinutePayload) {
        try {
            // Stores the order's status date on the holder. Nothing else in this class reads it.
            statusData = minutePayload.order.statusData.date
            // The result is null for any status other than D, N, V, FR or CW.
            val etaSeconds = calculateETAOfOrder(
                minutePayload.order,
                minutePayload.order.orderStatus
            )

            // Int.MAX_VALUE marks a countdown that has not been initialised yet
            if (minutePayload.order.bonus_ETA_Accepted_List == Int.MAX_VALUE) {
                // The counter is seeded only when a value could be computed. Otherwise it stays at
                // the marker, and the step below lowers it.
                if (etaSeconds != null)
                    minutePayload.order.bonus_ETA_Accepted_List = etaSeconds
            }

            // This runs on every call, right after seeding too. The counter stored on the Order
            // drops by one per call and keeps its value while the same Order object is bound
            // again.
            minutePayload.order.bonus_ETA_Accepted_List = minutePayload.order.bonus_ETA_Accepted_List - 1
            if (etaSeconds == Int.MAX_VALUE - 1) {
                itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_eta_timer).text = ExpressApp.context.getString(R.string.updating)

            } else {
                // Both ETAs at zero hide the timer and its label, whatever the computed seconds
                // are.
                if (minutePayload.order.arrival_ETA == 0 && minutePayload.order.delivery_ETA == 0) {
                    itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.GONE
                } else {
                    // A null result, for example an unknown status, hides both views, so a stale
                    // countdown from an earlier bind is not left showing.
                    if (etaSeconds != null)
                        updateMyListTimer(minutePayload, etaSeconds)
                    else {
                        itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.GONE
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Unlike the list path, this method takes the status and status date as arguments instead of
     * reading them from an Order.
     */
    fun checkExistenceETAForOrderDetails(
        orderDetail: OrderDetail,
        currentState: String,
        statusData: String
    ) {
        // Skips the update while arrival_ETA is still Int.MAX_VALUE. The check below runs
        // afterwards, so with both ETAs zero it hides the timer even if the update just showed it.
        if (orderDetail.arrival_ETA != Int.MAX_VALUE)
            updateOrderDetailETA(orderDetail, currentState, statusData)

        if (orderDetail.arrival_ETA == 0 && orderDetail.delivery_ETA == 0) {
            val textView = itemView.findViewById<TextView>(R.id.tv_eta_timer)
            textView.show(false)
        }

    }

    /**
     * The calculation runs before the try block. A status date that fails to parse for CW, or an
     * acceptedOrderTime that fails for D, is thrown out to the caller and not printed here.
     */
    private fun updateOrderDetailETA(
        orderDetail: OrderDetail,
        currentState: String,
        statusData: String
    ) {
        val calculateETAOfOrderDetail =
            calculateETAOfOrderDetail(orderDetail, currentState, statusData)

        try {
            // Int.MAX_VALUE marks the per-detail counter as not started. It is seeded once from
            // the first computed value, and the "updating" text set here is replaced below in the
            // same call when the state is D or CW.
            if (orderDetail.arrival_ETA_sec == Int.MAX_VALUE) {

                if (calculateETAOfOrderDetail != null) {
                    orderDetail.arrival_ETA_sec = calculateETAOfOrderDetail

                    itemView.findViewById<TextView>(R.id.tv_eta_timer).text = ExpressApp.context.getString(R.string.updating)
                }

            }
            // Lowered by one on every call, including the call that just seeded it.
            orderDetail.arrival_ETA_sec--
            if (currentState == "D" && calculateETAOfOrderDetail != null) {
                // State D shows the to-vendor label, the arrival minutes and the arrival bonus.
                // State CW below shows the delivery values instead.
                itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).setText(R.string.to_vendor)
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish).text = orderDetail.arrival_ETA.toString()
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery).text = orderDetail.bonus_arrival_soum.toString()
                itemView.findViewById<TextView>(R.id.tv_eta_timer).text =
                    if (calculateETAOfOrderDetail < 0) {
                        itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(Color.RED)
                        "-" + java.lang.String.format(
                            "%02d:%02d:%02d",
                            (Math.abs(calculateETAOfOrderDetail) / 3600),
                            (Math.abs(calculateETAOfOrderDetail) % 3600 / 60),
                            (Math.abs(calculateETAOfOrderDetail) % 60)
                        )
                    } else {
                        // Before the deadline the timer is drawn in the app's blue color. This
                        // also undoes a red color left from an earlier call.
                        itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(
                            expressApp.resources.getColor(
                                R.color.colorBlue
                            )
                        )
                        // Splits the seconds into hours, minutes and seconds with two digits each:
                        // 3725 gives 01:02:05, and values of 100 hours or more print three hour
                        // digits.
                        java.lang.String.format(
                            "%02d:%02d:%02d",
                            (Math.abs(calculateETAOfOrderDetail) / 3600),
                            (Math.abs(calculateETAOfOrderDetail) % 3600 / 60),
                            (Math.abs(calculateETAOfOrderDetail) % 60)
                        )
                    }


                // The D and CW branches make the same eight views visible. DP hides the same
                // eight, so a change to the set must be made in all three branches.
                itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.given_minutes_to_finish).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.bonus_for_delivery).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish_min).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery_sum).visibility = View.VISIBLE

            } else if (currentState == "DP") {
                // DP hides every ETA and bonus view, with or without a computed value. Any other
                // state, or D or CW with a null value, leaves the views as they were.
                itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.given_minutes_to_finish).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.bonus_for_delivery).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish_min).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery_sum).visibility = View.GONE
            } else if (currentState == "CW" && calculateETAOfOrderDetail != null) {
                // Same layout as the D branch, but with the to-client label, the delivery minutes
                // and the delivery bonus.
                itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).setText(R.string.to_client)
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish).text = orderDetail.delivery_ETA.toString()
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery).text = orderDetail.bonus_delivery_soum.toString()

                itemView.findViewById<TextView>(R.id.tv_eta_timer).text =
                    if (calculateETAOfOrderDetail < 0) {
                        itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(Color.RED)
                        "-" + java.lang.String.format(
                            "%02d:%02d:%02d",
                            (Math.abs(calculateETAOfOrderDetail) / 3600),
                            (Math.abs(calculateETAOfOrderDetail) % 3600 / 60),
                            (Math.abs(calculateETAOfOrderDetail) % 60)
                        )
                    } else {
                        // Resets the color to blue, since a bound view may still be red from an
                        // earlier state.
                        itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(
                            expressApp.resources.getColor(
                                R.color.colorBlue
                            )
                        )
                        // Same hh:mm:ss split as the D branch: 59 seconds gives 00:00:59.
                        java.lang.String.format(
                            "%02d:%02d:%02d",
                            (Math.abs(calculateETAOfOrderDetail) / 3600),
                            (Math.abs(calculateETAOfOrderDetail) % 3600 / 60),
                            (Math.abs(calculateETAOfOrderDetail) % 60)
                        )
                    }

                // Shows the timer and all bonus views for the client leg.
                itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.given_minutes_to_finish).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.bonus_for_delivery).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_given_minutes_to_finish_min).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_bonus_for_delivery_sum).visibility = View.VISIBLE

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * N, D, V and FR share the to-vendor label, DP hides the timer, and CW uses the to-client
     * label. Any other status leaves both views untouched.
     */
    private fun updateMyListTimer(minutePayload: ETAMinutePayload, givenETASeconds: Int) {
        if (minutePayload.order.orderStatus == "N" || minutePayload.order.orderStatus == "D" || minutePayload.order.orderStatus == "V" || minutePayload.order.orderStatus == "FR") {
            itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).setText(R.string.to_vendor)
            itemView.findViewById<TextView>(R.id.tv_eta_timer).text =
                if (givenETASeconds < 0) {
                    itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(Color.RED)
                    "-" + java.lang.String.format(
                        "%02d:%02d:%02d",
                        (Math.abs(givenETASeconds) / 3600),
                        (Math.abs(givenETASeconds) % 3600 / 60),
                        (Math.abs(givenETASeconds) % 60)
                    )
                } else {
                    // A non-negative value turns the text blue again, undoing red from an earlier
                    // tick.
                    itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(
                        expressApp.resources.getColor(
                            R.color.colorBlue
                        )
                    )
                    // Hours are the whole number of 3600-second blocks, so 7200 seconds gives
                    // 02:00:00.
                    java.lang.String.format(
                        "%02d:%02d:%02d",
                        (Math.abs(givenETASeconds) / 3600),
                        (Math.abs(givenETASeconds) % 3600 / 60),
                        (Math.abs(givenETASeconds) % 60)
                    )
                }

            // Made visible here because render hides the timer on every bind.
            itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility =
                View.VISIBLE

        } else if (minutePayload.order.orderStatus == "DP") {
            // DP hides the timer and its label, whatever value was computed.
            itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.GONE
        } else if (minutePayload.order.orderStatus == "CW") {
            // The client leg counts from delivery_ETA and the status date, as computed by
            // calculateETAOfOrder.
            itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).setText(R.string.to_client)

            itemView.findViewById<TextView>(R.id.tv_eta_timer).text =
                if (givenETASeconds < 0) {
                    itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(Color.RED)
                    "-" + java.lang.String.format(
                        "%02d:%02d:%02d",
                        (Math.abs(givenETASeconds) / 3600),
                        (Math.abs(givenETASeconds) % 3600 / 60),
                        (Math.abs(givenETASeconds) % 60)
                    )
                } else {
                    // Restores blue for a time that has not yet passed.
                    itemView.findViewById<TextView>(R.id.tv_eta_timer).setTextColor(
                        expressApp.resources.getColor(
                            R.color.colorBlue
                        )
                    )
                    // 59 minutes 59 seconds, 3599 seconds, prints as 00:59:59.
                    java.lang.String.format(
                        "%02d:%02d:%02d",
                        (Math.abs(givenETASeconds) / 3600),
                        (Math.abs(givenETASeconds) % 3600 / 60),
                        (Math.abs(givenETASeconds) % 60)
                    )
                }

            // The timer and label become visible only after their text and color are set.
            itemView.findViewById<TextView>(R.id.tv_eta_timer).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_till_to_vendor_or_client).visibility = View.VISIBLE
        }
    }

    /**
     * Returns the remaining seconds as the ETA minutes times 60 minus the seconds between now and
     * a stored timestamp, or null for any other status. For example, arrival_ETA 15 gives 900,
     * accepted 10 minutes ago gives 600, and the result is 300. Accepted 20 minutes ago gives
     * -300, which is then shown as overdue.
     */
    private fun calculateETAOfOrder(order: Order, status: String): Int? {
        var etaSeconds: Int? = null

        // Read once, so every branch measures against the same instant.
        val toDay = LocalDateTime.now()
        // D, N, V and FR all run the same calculation on acceptedOrderTime and arrival_ETA. Only
        // one branch can match, because the status is a single value.
        if (status == "D") {
            val vendorAcceptOrderDateFormatted = order.acceptedOrderTime
            val arrival_ETA = order.arrival_ETA * 60
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            // Formatting and then parsing with a pattern that has no fraction drops the sub-second
            // part of now, so the difference is in whole seconds.
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            val dateTime2 =
                LocalDateTime.parse(vendorAcceptOrderDateFormatted, formatter1)
            // abs makes a timestamp in the future count the same as one in the past.
            val seconds: Long = Duration.between(dateTime1, dateTime2).seconds
            etaSeconds = (arrival_ETA - abs(seconds)).toInt()
        }
        if (status == "N") {
            val vendorAcceptOrderDateFormatted = order.acceptedOrderTime
            val arrival_ETA = order.arrival_ETA * 60
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            val dateTime2 =
                LocalDateTime.parse(vendorAcceptOrderDateFormatted, formatter1)
            val seconds: Long = Duration.between(dateTime1, dateTime2).seconds
            etaSeconds = (arrival_ETA - abs(seconds)).toInt()
        }
        if (status == "V") {
            val vendorAcceptOrderDateFormatted = order.acceptedOrderTime
            val arrival_ETA = order.arrival_ETA * 60
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            val dateTime2 =
                LocalDateTime.parse(vendorAcceptOrderDateFormatted, formatter1)
            val seconds: Long = Duration.between(dateTime1, dateTime2).seconds
            etaSeconds = (arrival_ETA - abs(seconds)).toInt()
        }
        if (status == "FR") {
            val vendorAcceptOrderDateFormatted = order.acceptedOrderTime
            val arrival_ETA = order.arrival_ETA * 60
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            val dateTime2 =
                LocalDateTime.parse(vendorAcceptOrderDateFormatted, formatter1)
            val seconds: Long = Duration.between(dateTime1, dateTime2).seconds
            etaSeconds = (arrival_ETA - abs(seconds)).toInt()
        }
        // The client leg uses a different date pattern, day.month.year, and measures from the
        // status date, not from acceptedOrderTime. A null or badly formatted date throws here.
        if (status == "CW") {
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            val clientDelivery_ETA = order.delivery_ETA * 60
            val clientPickParseVendorStatusData = order.statusData.date
            val dateTime2 =
                LocalDateTime.parse(clientPickParseVendorStatusData, formatter1)
            val seconds: Long = Duration.between(dateTime1, dateTime2).seconds
            etaSeconds = (clientDelivery_ETA - abs(seconds)).toInt()
        }
        return etaSeconds
    }


    /**
     * Same calculation as calculateETAOfOrder, but only D and CW give a value. A null arrival_ETA
     * or delivery_ETA in the matching branch returns null at once.
     */
    private fun calculateETAOfOrderDetail(
        orderDetail: OrderDetail,
        status: String,
        statusData: String
    ): Int? {
        var etaSeconds: Int? = null

        val toDay = LocalDateTime.now()
        if (status == "D") {
            // The elvis return exits the whole function, so a missing arrival ETA yields null and
            // not a partial value.
            val arrival_ETA = (orderDetail.arrival_ETA ?: return null) * 60
            val vendorAcceptOrderDateFormatted = orderDetail.order.acceptedOrderTime
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            val dateTime2 =
                LocalDateTime.parse(vendorAcceptOrderDateFormatted, formatter1)
            val seconds: Long = Duration.between(dateTime1, dateTime2).seconds
            etaSeconds = (arrival_ETA - abs(seconds)).toInt()
        }
        if (status == "CW") {
            // A missing delivery ETA likewise returns null before any date is parsed.
            val clientDelivery_ETA = (orderDetail.delivery_ETA ?: return null) * 60
            val formatter1: DateTimeFormatter =
                DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
            val dateTime1 =
                LocalDateTime.parse(formatter1.format(toDay), formatter1)
            // The status date comes from the caller, not from orderDetail, and must match the
            // dd.MM.yyyy pattern.
            val clientPickParseVendorStatusData = statusData
            val dateTime2 =
                LocalDateTime.parse(clientPickParseVendorStatusData, formatter1)
            // The arguments are in the opposite order to the D branch, but abs below makes the
            // result the same. For example, delivery_ETA 30 gives 1800, picked up 25 minutes ago
            // gives 1500, and the result is 300.
            val seconds: Long = Duration.between(dateTime2, dateTime1).seconds
            etaSeconds = (clientDelivery_ETA - abs(seconds)).toInt()
        }
        return etaSeconds
    }


}
