/*
 * Shows one delivery order to the driver and drives its arrive button, map, payment dialogs and
 * cancellation exit. In onCreate the activity sets the title, registers a cancellation receiver,
 * wires the button's progress callback, and after a short delay asks the presenter to subscribe to
 * the order. The presenter then calls back into the view methods: showOrderDetail fills the pager
 * and restores the button state, and the payment, progress and error methods show dialogs, toasts
 * or broadcasts. Button state kept in buttonStateMachine also decides whether the map opens toward
 * the vendor or the client.
 */
package uz.express24.express24driver.orderdetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.github.devit951.htmltagdecorator.BoldHtmlTag
import com.github.devit951.htmltagdecorator.ColoredHtmlTag
import com.github.devit951.htmltagdecorator.NewLineHtmlTag
import com.github.devit951.htmltagdecorator.TextHtml
import kotlinx.android.synthetic.main.activity_order_detail.*
import moxy.ktx.moxyPresenter
import uz.express24.data.model.network.payme.PayMeStateOfOrderDetailTransactionResponse
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.models.VendorLocation
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.common.OrderSounds
import uz.express24.express24driver.common.ViewPagerAdapter
import uz.express24.express24driver.dirvercomment.DriverCommentActivity
import uz.express24.express24driver.extensions.alertDialog
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.createIndeterminateProgressDialog
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.html
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.prettyFormat
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.orderdetail.buttonarrivestate.ButtonArriveStateMachine
import uz.express24.express24driver.orderdetail.buttonarrivestate.DriverCommentState
import uz.express24.express24driver.orderdetail.buttonarrivestate.OnVendorState
import uz.express24.express24driver.orderdetail.buttonarrivestate.OrderDoneState
import uz.express24.express24driver.orderdetail.buttonarrivestate.TakeOrderState
import uz.express24.express24driver.orderdetail.foodmenuinfo.FragmentOrderDetailFoodMenuInfo
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo
import uz.express24.express24driver.orderlist.allorder.AllOrderService
import kotlin.properties.Delegates

class OrderDetailActivity : AbstractActivity(), OrderDetailView {

    /**
     * Created through moxyPresenter, so the presenter is tied to the Moxy delegate's lifecycle
     * rather than to this activity instance; it receives the app's objectBox.
     */
    val presenter: OrderDetailPresenter by moxyPresenter { OrderDetailPresenter(expressApp.objectBox) }

    /**
     * Built on first use only, so the string lookup waits until showProgressDialog is first
     * called.
     */
    private val progressDialog by lazyNotThreadSafe {
        createIndeterminateProgressDialog(
            getString(R.string.check_payment_order_status)
        )
    }
    /**
     * Maps a status id to the button state to restore: "DP" gives OnVendorState, "CW" gives
     * TakeOrderState and "F" gives OrderDoneState. restoreArriveButtonState ignores any id not in
     * this map.
     */
    private val orderButtonStatusMap by lazyNotThreadSafe {
        mapOf(
            "DP" to OnVendorState(),
            "CW" to TakeOrderState(),
            "F" to OrderDoneState()
        )
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private val orderDetailCanceledBroadCastReceiver = OrderCanceledBroadCastReceiver()
    private val orderId: Int by argument(ARG_ORDER_ID)
    private val showInHistory: Int by argument(ARG_SHOW_IN_HISTORY)
    /**
     * Read with the literal key "ARG_INDEX_OF_ORDER", which must match the key written in
     * makeIntent; it defaults to -1 there.
     */
    private val indexOfOrderInOrderList: Int by argument("ARG_INDEX_OF_ORDER")

    /**
     * Set only in showOrderDetail. Reading it earlier throws IllegalStateException, so the
     * progress-filled callback in onCreate depends on an order having been shown first.
     */
    private var paymentTypeStr: String by Delegates.notNull()

    override fun layoutId(): Int = R.layout.activity_order_detail
    override fun closeFragment() = Unit
    override fun showWarningDialog(message: String?) = Unit
    private val mViewPagerAdapter: ViewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
    private val buttonStateMachine = ButtonArriveStateMachine()

    /**
     * Zero coordinates serve as the "not set yet" value; openMapFromCurrentLocationTo refuses to
     * open a map while either coordinate is 0.0.
     */
    private var clientLocation = ClientLocation(0.0, 0.0)
    private var vendorLocation = VendorLocation(0.0, 0.0)

    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"
        private const val ARG_SHOW_IN_HISTORY = "ARG_SHOW_IN_HISTORY"

        const val CANCELED_ORDER_ID_LIST = "CANCELED_ORDER_ID_LIST"
        const val ACTION_ORDER_CANCELED = "ACTION_ORDER_CANCELED"
        const val ACTION_CHANGE_ORDER_STATUS = "ACTION_CHANGE_ORDER_STATUS"

        const val SHOW_IN_HISTORY_TRUE = 1
        private const val TAG_ORDER_DETAIL_DIALOG = "TAG_ORDER_DETAIL_DIALOG"

        const val FRAGMENT_ORDER_DETAIL_INFO_TAB_POSITION = 0

        // The optional arguments default to a normal, non-history view (0) and to index -1. The
        // three extras are read back by the argument delegates above.
        fun makeIntent(
            context: Context,
            orderId: Int,
            showInHistory: Int = 0,
            indexOfOrder: Int = -1
        ): Intent {
            return Intent(context, OrderDetailActivity::class.java).apply {
                putExtra(ARG_ORDER_ID, orderId)
                putExtra(ARG_SHOW_IN_HISTORY, showInHistory)
                putExtra("ARG_INDEX_OF_ORDER", indexOfOrder)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //set Title
        val title = getString(R.string.format_order_id, orderId)
        setToolbarTitle(title)
        // Listens only for ACTION_ORDER_CANCELED; onReceive then checks whether this order's id is
        // in the list.
        registerReceiver(
            orderDetailCanceledBroadCastReceiver, IntentFilter(ACTION_ORDER_CANCELED)
        )
        //init ButtonArrived
        buttonStateMachine.changeButtonState(btn_arrived_to_client)
        // Full opacity and no click listener; the button acts only when its progress fills. Even
        // then, the presenter is called only if the state machine is in DriverCommentState.
        applyBtnArrivedToClient(1f, null, onProgressFilled = {
            if (buttonStateMachine.currentState is DriverCommentState) {
                presenter.onDriverCommentState(paymentTypeStr, this)
            }
        })


        // The subscription starts 100 ms later on the thread that created the Handler, here the
        // main thread. Any exception is printed and swallowed, so a failed subscribe leaves the
        // screen as it is.
        Handler().postDelayed({
            try {
                presenter.subscribeToOrderDetail(orderId, showInHistory, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 100L)
    }

    /**
     * May run many times for one activity. The pager is built once, but the info fragment, button
     * state and locations are refreshed on every call.
     */
    override fun showOrderDetail(orderDetail: OrderDetail, restoreButton: Boolean) {
        pb_order_detail.visibility = View.GONE
        paymentTypeStr = orderDetail.order.paymentType
        btn_arrived_to_client.visibility = View.VISIBLE
        // Button state is restored only when the order carries a status id.
        orderDetail.statusId?.let {
            this.restoreArriveButtonState(it)
        }

        // Both locations are asserted non-null, so an order without either one throws
        // NullPointerException here.
        clientLocation = orderDetail.clientLocation!!
        vendorLocation = orderDetail.vendorLocation!!

        // A null adapter marks the first call. Later calls skip building the pages, so fragments
        // are never added twice.
        if (vp_order_detail.adapter == null) {
            val orderDetailPage = FragmentOrderDetailInfo.newInstance(
                orderDetail,
                showInHistory,
                indexOfOrderInOrderList,
                orderDetail.statusId ?: ""
            )
            mViewPagerAdapter.addFragment(orderDetailPage, getString(R.string.client))
            val orderDetailFoodMenuInfo = FragmentOrderDetailFoodMenuInfo.newInstance(
                orderId.toLong(),
                orderDetail.orderDetailFoodMenu
            )
            mViewPagerAdapter.addFragment(orderDetailFoodMenuInfo, getString(R.string.detail))
            vp_order_detail.adapter = mViewPagerAdapter
            // Binds the tabs to the pager after the adapter is set, so the two tab titles come
            // from the adapter's pages.
            tabs.setupWithViewPager(vp_order_detail)

        }

        // The cast holds because the info page is the first fragment added, at position 0.
        val fragment =
            mViewPagerAdapter.getItem(FRAGMENT_ORDER_DETAIL_INFO_TAB_POSITION) as FragmentOrderDetailInfo
        fragment.updateOrderInfo(orderDetail, false)

    }

    /**
     * Builds an HTML message in messageBuilder from the response parts that are present, then
     * shows it in an alert. Client and compensation blocks appear only when their info objects are
     * non-null.
     */
    override fun showSuccessPaymentDialog(payMeStateOfOrderDetailTransactionResponse: PayMeStateOfOrderDetailTransactionResponse) {
        val messageBuilder = StringBuilder()
        alertDialog {
            setTitle(
                ColoredHtmlTag(
                    "#58DC1F",
                    NewLineHtmlTag(NewLineHtmlTag(TextHtml(getString(R.string.status_of_order_payment))))
                ).tag().html()
            )
            payMeStateOfOrderDetailTransactionResponse.clientPayMeInfo?.let {
                messageBuilder.append(
                        NewLineHtmlTag(
                            TextHtml(
                                getString(
                                    R.string.with_sum,
                                    getString(R.string.paid_by_client) + ": " + it.deliveryPrice?.prettyFormat()
                                )
                            )
                        )
                    )
                    .append(
                        NewLineHtmlTag(
                            NewLineHtmlTag(
                                TextHtml("${getString(R.string.time_payment_of_client)}: ${it.paidDate}")
                            )
                        )
                    )
            }
            payMeStateOfOrderDetailTransactionResponse.expressPayMeInfo?.let {
                messageBuilder.append(
                        NewLineHtmlTag(
                            TextHtml(
                                getString(
                                    R.string.with_sum,
                                    getString(R.string.compensation) + ": " + it.deliveryPrice?.prettyFormat()
                                )
                            )
                        )
                    )
                    .append(
                        NewLineHtmlTag(
                            NewLineHtmlTag(
                                TextHtml("${getString(R.string.time_of_compensation)}: ${it.paidDate}")
                            )
                        )
                    )
            }
            // Added unless the value equals 0. For example, vendorCompensation 0 omits this line,
            // while 5000 adds it with the formatted sum.
            if (payMeStateOfOrderDetailTransactionResponse.vendorCompensation != 0L) {
                messageBuilder.append(
                    NewLineHtmlTag(
                        TextHtml(
                            getString(
                                R.string.with_sum,
                                getString(R.string.paid_by_vendor) + ": " + payMeStateOfOrderDetailTransactionResponse.vendorCompensation?.prettyFormat()
                            )
                        )
                    )
                )
            }
            // The amount to take from the client is added only when deliveryPrice is not 0,
            // followed by a double line break.
            if (payMeStateOfOrderDetailTransactionResponse.deliveryPrice != 0L) {
                messageBuilder.append(
                    NewLineHtmlTag(
                        NewLineHtmlTag(
                            TextHtml(
                                getString(
                                    R.string.with_sum,
                                    getString(R.string.take_from_client) + ": " + payMeStateOfOrderDetailTransactionResponse.deliveryPrice?.prettyFormat()
                                )
                            )
                        )
                    )
                )
            }
            // The total is always appended, in bold, as the last line.
            messageBuilder.append(
                BoldHtmlTag(
                    TextHtml(
                        getString(
                            R.string.with_sum,
                            getString(R.string.total) + ": " + payMeStateOfOrderDetailTransactionResponse.totalPrice?.prettyFormat()
                        )
                    )
                )
            )

            setMessage(messageBuilder.toString().html())
            // This button has an empty handler, so it only closes the dialog.
            setPositiveButton(R.string.order_done) { _, _ -> }
        }.show()
    }

    override fun showFailurePaymentDialog(it: PayMeStateOfOrderDetailTransactionResponse) {
        alertDialog {
            setTitle(
                ColoredHtmlTag(
                    "#FB0E0E",
                    TextHtml(
                        getString(R.string.status_of_order) + ": " +
                                getString(R.string.not_paid)
                    )
                ).tag().html()
            )
            // A null or empty reason is shown as the "unknown" string.
            setMessage(
                getString(
                    R.string.reason,
                    if (it.reason.isNullOrEmpty()) getString(R.string.unknown) else it.reason
                )
            )
            // Passes the presenter a callback that rechecks the PayMe state; the presenter decides
            // when that callback runs.
            setPositiveButton(R.string.retry_payme) { _, _ ->
                presenter.onPayMeRetryClicked {
                    presenter.checkPayMePaidState()
                }
            }
            // The neutral button lets the driver fall back to cash through the presenter.
            setNeutralButton(R.string.take_cash) { _, _ ->
                presenter.onTakeCashClicked()
            }
        }.show()
    }

    override fun showProgressDialog(show: Boolean, message: String?) {
        // The message is replaced even when the dialog is being dismissed.
        progressDialog.setMessage(message)
        if (show) progressDialog.show() else progressDialog.dismiss()
    }

    override fun hideUnnecessaryInformation() {
        btn_arrived_to_client.visibility = View.GONE
    }

    /**
     * Stops the order service before opening the login screen.
     */
    override fun logout() {
        AllOrderService.stop(this)
        startActivity(Intent(this, LoginActivity::class.java))
    }

    override fun updateAcceptedOrderList() {
        sendBroadcast(Intent("REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST"))
    }

    /**
     * Besides the toast, sends the same update broadcast as updateAcceptedOrderList, so an error
     * also asks the order list to refresh.
     */
    override fun showError(message: String) {
        showToast(message, Toast.LENGTH_LONG, applicationContext)
        sendBroadcast(Intent("REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST"))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_order_detail, menu)
        // In history mode the detail, map and cancel actions are hidden; the menu is still shown.
        if (showInHistory == SHOW_IN_HISTORY_TRUE) {
            toolbar!!.menu.findItem(R.id.action_show_order_detail_dialog).isVisible = false
            toolbar!!.menu.findItem(R.id.action_show_order_detail_map).isVisible = false
            toolbar!!.menu.findItem(R.id.action_cancel_order).isVisible = false
        }
        return true
    }

    /**
     * An inner class, so it can compare against the activity's orderId and call finish.
     */
    inner class OrderCanceledBroadCastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val canceledOrderIdList: ArrayList<Int>? =
                intent.getIntegerArrayListExtra(CANCELED_ORDER_ID_LIST)

            // A broadcast without the list extra is ignored. When the list contains this order,
            // the cancel sound plays and the screen closes.
            canceledOrderIdList?.let {
                if (it.contains(orderId)) {
                    OrderSounds(context).playSound(R.raw.order_canceled_sound)
                    finish()
                }
            }
        }
    }

    /**
     * Every case falls through to super, whose result is returned, including for items handled
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_show_order_detail_dialog -> OrderDetailDialog().show(
                supportFragmentManager,
                TAG_ORDER_DETAIL_DIALOG
            )
            // In TakeOrderState the map targets the vendor; in every other state it targets the
            // client.
            R.id.action_show_order_detail_map -> when (buttonStateMachine.currentState) {
                is TakeOrderState -> openMapFromCurrentLocationTo(
                    vendorLocation.latitude,
                    vendorLocation.longitude
                )
                else -> openMapFromCurrentLocationTo(
                    clientLocation.latitude,
                    clientLocation.longitude
                )
            }
        }


        return super.onOptionsItemSelected(item)
    }

    private fun openMapFromCurrentLocationTo(latitude: Double, longitude: Double) {
        // Both coordinates must be non-zero. For example, (10.5, 20.25) opens "geo:10.5,20.25",
        // while (10.5, 0.0) shows the toast instead.
        if ((latitude != 0.0) && (longitude != 0.0)) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("geo:$latitude,$longitude")
                )
            )
        } else {
            showToast(getString(R.string.message_client_or_vendor_location_not_specified))
        }

    }

    /**
     * Runs from showOrderDetail each time an order with a status id arrives.
     */
    private fun restoreArriveButtonState(statusId: String) {
        // Statuses "V" and "D" keep the current button state
        if (statusId == "V")
            return

        // "D" and any id missing from orderButtonStatusMap also leave the current button state
        // unchanged.
        if (statusId == "D" ||
            !orderButtonStatusMap.containsKey(statusId)
        ) return

        // The elvis fallback is applied after the containsKey check above. The new state then
        // drives the button through changeButtonState.
        buttonStateMachine.currentState = orderButtonStatusMap[statusId] ?: OnVendorState()
        buttonStateMachine.changeButtonState(btn_arrived_to_client)
        buttonStateMachine.changeButtonState(btn_arrived_to_client)
    }

    /**
     * If makeIntent returns null, a plain intent without the order id is used. This screen then
     * finishes so it does not stay on the back stack.
     */
    override fun navigateToDriverCommentScreen() {
        this.startActivity(
            DriverCommentActivity.makeIntent(this, orderId) ?: Intent(
                this,
                DriverCommentActivity::class.java
            )
        )
        this.finish()
    }

    /**
     * Passing null for onClickListener removes any click listener. The progress callback is stored
     * on the button and runs when its progress fills.
     */
    private fun applyBtnArrivedToClient(
        alpha: Float,
        onClickListener: View.OnClickListener?,
        onProgressFilled: (() -> Unit)? = null
    ) {
        btn_arrived_to_client.alpha = alpha
        btn_arrived_to_client.setOnClickListener(onClickListener)
        btn_arrived_to_client.onProgressFilled = onProgressFilled
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate. Without it, the receiver would stay registered
        // after the activity is destroyed.
        unregisterReceiver(orderDetailCanceledBroadCastReceiver)
    }

}
