/*
 * Shows the detail screen for one order and drives the courier through it. On view creation the
 * fragment asks the moxy presenter for the order; each result comes back through showOrderDetail,
 * which fills a two-tab pager once and then refreshes both tabs in place. One progress button runs
 * the workflow, and its action depends on the current state of ButtonArriveStateMachine. Most
 * actions first read the last known location, measure the distance to the vendor or client, and
 * pass that distance plus callback objects to the presenter. Two broadcast receivers live from
 * onCreate to onDestroy: one re-subscribes after connectivity returns, and one advances the button
 * when the order status changes elsewhere.
 */
package uz.express24.express24driver.orderdetail

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.github.devit951.htmltagdecorator.BoldHtmlTag
import com.github.devit951.htmltagdecorator.ColoredHtmlTag
import com.github.devit951.htmltagdecorator.NewLineHtmlTag
import com.github.devit951.htmltagdecorator.TextHtml
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

import kotlin.properties.Delegates

import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverreactivenetwork.ReactiveNetwork
import uz.express24.data.model.network.ResponseOfDeclineReasons
import uz.express24.data.model.network.ResponseOfDeclineStates
import uz.express24.data.model.network.payme.PayMeStateOfOrderDetailTransactionResponse
import uz.express24.domain.models.ClientLocation
import uz.express24.domain.models.OrderDetail
import uz.express24.domain.models.VendorLocation
import uz.express24.express24driver.R
import uz.express24.express24driver.common.ViewPagerAdapter
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.custom.ViewPagerFixed
import uz.express24.express24driver.dirvercomment.DriverCommentActivity
import uz.express24.express24driver.extensions.addArguments
import uz.express24.express24driver.extensions.alertDialog
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.createIndeterminateProgressDialog
import uz.express24.express24driver.extensions.findFragmentByTagGeneric
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.html
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.prettyFormat
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.orderdetail.buttonarrivestate.ButtonArriveStateMachine
import uz.express24.express24driver.orderdetail.buttonarrivestate.DriverCommentState
import uz.express24.express24driver.orderdetail.buttonarrivestate.OnVendorState
import uz.express24.express24driver.orderdetail.buttonarrivestate.TakeOrderState
import uz.express24.express24driver.orderdetail.foodmenuinfo.FragmentOrderDetailFoodMenuInfo
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo
import uz.express24.express24driver.orderlist.acceptedorder.FragmentRealAcceptedOrderList
import uz.express24.express24driver.orderlist.allorder.AllOrderService

/**
 * Acts as the OrderDetailView for OrderDetailPresenter, so the presenter calls back into the
 * override methods below to show data, dialogs and navigation.
 */
class OrderDetailFragment : MvpAppCompatFragment(), OrderDetailView {

    private var dialogChangeStatus: AlertDialog? = null
    /**
     * Set by enterCancelState. onResume reads it so that a cancellation that arrives while the
     * fragment is paused still pops the screen once it is visible again.
     */
    private var isCanceled = false

    /**
     * Holds the most recent detail given to showOrderDetail. It stays null until the first
     * delivery.
     */
    var orderDetail: OrderDetail? = null

    /**
     * The presenter is built through moxy's delegate with the application's objectBox, so this
     * fragment does not construct or own it directly.
     */
    internal val presenter by moxyPresenter {
        OrderDetailPresenter(requireActivity().expressApp.objectBox)
    }

    /**
     * Supplies the excepted-group flag and the store and client radius limits used by the three
     * distance checks.
     */
    private val sharedPreferenceManager: SharedPreferenceManager by lazyNotThreadSafe(SharedPreferenceManagerProvider())

    /**
     * Created from the activity on first use; showProgressDialog overwrites its message on every
     * call, even when hiding it.
     */
    private val progressDialog: ProgressDialog by lazyNotThreadSafe {
        requireActivity().createIndeterminateProgressDialog(getString(R.string.check_payment_order_status))
    }

    /**
     * Maps an order status string to the button state it should restore to;
     * restoreArriveButtonState only switches state for keys present here.
     */
    private val orderButtonStatusMap: Map<String, ButtonArriveState> by lazyNotThreadSafe(
        OrderButtonStatusMapProvider()
    )

    /**
     * Registered in onCreate and unregistered in onDestroy, so it outlives the view and must check
     * for a view before touching it.
     */
    private val internetConnectionReceiver: InternetConnectionReceiver = InternetConnectionReceiver()

    private val orderStatusChangeReceiver: OrderStatusChangeReceiver = OrderStatusChangeReceiver()

    /**
     * Forwarded to the presenter subscription and to the info tab.
     */
    internal val showInHistory by argument<Int>(ARG_SHOW_IN_HISTORY)

    /**
     * Read under the literal key "ARG_INDEX_OF_ORDER" and passed on to the info tab; newInstance
     * defaults it to -1.
     */
    private val indexOfOrderInOrderList by argument<Int>("ARG_INDEX_OF_ORDER")
    private val orderStatus by argument<String>(ARG_ORDER_STATUS)
    private val orderMinutes by argument<Int>(ORDER_MINUTES)
    private val cookingFinishTime by argument<String>(COOKING_FINISH_TIME)

    /**
     * Reading this before showOrderDetail has assigned it throws IllegalStateException, so the
     * DriverCommentState branch of onButtonAction depends on data having arrived first.
     */
    private var paymentTypeStr by Delegates.notNull<String>()

    private var tv: TextView? = null

    /**
     * Built on childFragmentManager so the tabs are child fragments of this one. Index 0 is
     * FragmentOrderDetailInfo and index 1 is FragmentOrderDetailFoodMenuInfo, and several casts
     * below rely on that order.
     */
    internal val mViewPagerAdapter: ViewPagerAdapter by lazyNotThreadSafe {
        ViewPagerAdapter(childFragmentManager)
    }

    /**
     * Holds the current button state; every UNIQUE_IDENTIFIER check and every presenter call below
     * reads currentState at the moment it runs.
     */
    val buttonStateMachine = ButtonArriveStateMachine()

    /**
     * Both locations stay at 0.0, 0.0 until showOrderDetail replaces them;
     * openMapFromCurrentLocationTo treats a zero coordinate as not specified.
     */
    private var clientLocation: ClientLocation = ClientLocation(0.0, 0.0)
    private var vendorLocation: VendorLocation = VendorLocation(0.0, 0.0)

    val orderId by argument<Int>(ARG_ORDER_ID)

    /**
     * Receivers are registered on the activity, not the view, so they keep firing while the view
     * is absent; onDestroy unregisters the same two instances.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.registerReceiver(
            internetConnectionReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        activity?.registerReceiver(
            orderStatusChangeReceiver,
            IntentFilter().apply {
                // The same action string is matched again in OrderStatusChangeReceiver.onReceive.
                addAction("ACTION_CHANGE_ORDER_STATUS")
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_detail, container, false)
    }

    /**
     * Pops the screen here when enterCancelState ran while the fragment was not resumed.
     */
    override fun onResume() {
        super.onResume()
        updateAcceptedOrderListAndPopBackStack(isCanceled)
    }

    /**
     * Hides the activity toolbar (showToolbar(true) in onDestroy restores it) and uses the
     * layout's own toolbar, whose menu clicks go through onOptionsItemSelected.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbar(false)

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.format_order_id, orderId)
        toolbar.inflateMenu(R.menu.menu_order_detail)
        toolbar.setOnMenuItemClickListener { onOptionsItemSelected(it) }
        toolbar.setNavigationOnClickListener {
            fragmentManager?.popBackStack()
        }

        // Starts the data flow; results come back through showOrderDetail, which may also restore
        // the button state.
        presenter.subscribeToOrderDetail(orderId, showInHistory, true)
        // Applies the machine's initial state to the button before any order data has arrived.
        buttonStateMachine.changeButtonState(requireView().findViewById(R.id.btn_arrived_to_client))

        // No click listener is set; the action runs only through onProgressFilled, when the
        // ProgressButton reports its progress as filled.
        applyBtnArrivedToClient(1f, null) {
            onButtonAction()
        }
    }

    /**
     * Dispatches on the button state. DriverCommentState goes to the presenter with the payment
     * type. TakeOrderState uses the vendor distance check that has the excepted-group rule. Every
     * other state goes through changeButtonStatus, which also measures against the vendor.
     */
    private fun onButtonAction() {
        if (buttonStateMachine.currentState is DriverCommentState) {
            presenter.onDriverCommentState(paymentTypeStr, this)
        } else if (buttonStateMachine.currentState is TakeOrderState) {
            checkDriverRadiusWithLocation(vendorLocation.latitude, vendorLocation.longitude)
        } else {
            changeButtonStatus(presenter)
        }
    }

    /**
     * Can be called many times for the same order. The pager is built only when it has no adapter,
     * and later calls just refresh the two existing tabs.
     */
    override fun showOrderDetail(orderDetail: OrderDetail, restoreButton: Boolean) {
        // Hides the screen loader once the first data arrives.
        requireView().findViewById<ProgressBar>(R.id.pb_order_detail).isVisible = false
        paymentTypeStr = orderDetail.order.paymentType

        // requireNotNull throws IllegalArgumentException if the detail lacks either location,
        // which stops the rest of this method.
        clientLocation = requireNotNull(orderDetail.clientLocation)
        vendorLocation = requireNotNull(orderDetail.vendorLocation)

        this.orderDetail = orderDetail

        // The adapter null check keeps the tabs from being added twice when new data arrives for
        // the same order.
        if (requireView().findViewById<ViewPagerFixed>(R.id.vp_order_detail).adapter == null) {
            mViewPagerAdapter.apply {
                addFragment(
                    FragmentOrderDetailInfo.newInstance(orderDetail, showInHistory, indexOfOrderInOrderList, orderStatus),
                    getString(R.string.client)
                )
                addFragment(
                    FragmentOrderDetailFoodMenuInfo.newInstance(orderId.toLong(), orderDetail.orderDetailFoodMenu),
                    getString(R.string.detail)
                )
            }
            requireView().findViewById<ViewPagerFixed>(R.id.vp_order_detail).adapter = mViewPagerAdapter
            requireView().findViewById<TabLayout>(R.id.tabs)
                .setupWithViewPager(requireView().findViewById<ViewPagerFixed>(R.id.vp_order_detail))
        }

        // Restores from the orderStatus argument the fragment was created with, not from the
        // status inside orderDetail. After this the unnumbered lines push the new data into tab 0
        // and tab 1 by casting to their known types.
        if (restoreButton) {
            restoreArriveButtonState(orderStatus)
        }

        (mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo).updateOrderInfo(orderDetail, true)
        (mViewPagerAdapter.getItem(FRAGMENT_ORDER_DETAIL_FOOD_INFO) as FragmentOrderDetailFoodMenuInfo).updateFoodMenu(orderDetail.orderDetailFoodMenu)
    }

    /**
     * Builds an HTML message section by section in one StringBuilder. Each section is appended
     * only when its data is present or nonzero, and the total is always last. Confirming leads
     * into the finish distance check against the client.
     */
    override fun showSuccessPaymentDialog(payMeStateOfOrderDetailTransactionResponse: PayMeStateOfOrderDetailTransactionResponse) {
        // Accumulates tag strings; html() renders them once in setMessage.
        val builder = StringBuilder()

        context?.alertDialog {
            setTitle(
                html(
                    ColoredHtmlTag(
                        "#58DC1F", NewLineHtmlTag(
                            NewLineHtmlTag(
                                TextHtml(getString(R.string.status_of_order_payment))
                            )
                        )
                    ).tag()
                )
            )


            // Client payment section: an amount line, then a paid-date line whose double
            // NewLineHtmlTag leaves a blank line before the next section.
            if (payMeStateOfOrderDetailTransactionResponse.clientPayMeInfo != null) {
                builder.append(
                    NewLineHtmlTag(
                        TextHtml(
                            getString(
                                R.string.with_sum,
                                getString(R.string.paid_by_client) + ": " + payMeStateOfOrderDetailTransactionResponse.clientPayMeInfo!!.deliveryPrice?.prettyFormat()
                            )
                        )
                    )
                )
                    .append(
                        NewLineHtmlTag(
                            NewLineHtmlTag(
                                TextHtml(
                                    getString(R.string.time_payment_of_client) + ": " +
                                            payMeStateOfOrderDetailTransactionResponse.clientPayMeInfo!!.paidDate
                                )
                            )
                        )
                    )

            }
            // Same two-line layout as the client section, for the compensation info.
            if (payMeStateOfOrderDetailTransactionResponse.expressPayMeInfo != null) {
                builder.append(
                    NewLineHtmlTag(
                        TextHtml(
                            getString(
                                R.string.with_sum,
                                getString(R.string.compensation) + ": " + payMeStateOfOrderDetailTransactionResponse.expressPayMeInfo!!.deliveryPrice?.prettyFormat()
                            )
                        )
                    )
                )
                    .append(
                        NewLineHtmlTag(
                            NewLineHtmlTag(
                                TextHtml(
                                    getString(R.string.time_of_compensation) + ": " +
                                            payMeStateOfOrderDetailTransactionResponse.expressPayMeInfo!!.paidDate
                                )
                            )
                        )
                    )
            }

            // Skipped only when the vendor compensation is exactly 0L; any other value, for
            // example 15000, adds a single amount line.
            if (payMeStateOfOrderDetailTransactionResponse.vendorCompensation != 0L) {
                builder.append(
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

            // A nonzero delivery price adds the take-from-client line and also shows the raw value
            // in a short toast.
            if (payMeStateOfOrderDetailTransactionResponse.deliveryPrice != 0L) {
                builder.append(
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
                Toast.makeText(expressApp, payMeStateOfOrderDetailTransactionResponse.deliveryPrice.toString(), Toast.LENGTH_SHORT).show()
            }

            // Appended unconditionally in bold, so the dialog always shows at least the total.
            builder.append(
                BoldHtmlTag(
                    TextHtml(
                        getString(
                            R.string.with_sum,
                            getString(R.string.total) + ": " + payMeStateOfOrderDetailTransactionResponse.totalPrice?.prettyFormat()
                        )
                    )
                )
            )

            setMessage(
                html(
                    builder.toString()
                )
            )

            // Passes the current state's identifier and the client coordinates. The finish check
            // then warns the driver or reports "F" to the presenter, depending on the distance.
            setPositiveButton(R.string.order_done) { _, _ ->
                checkDriverRadiusWithLocationToFinish(
                    buttonStateMachine.currentState.UNIQUE_IDENTIFIER,
                    clientLocation.latitude, clientLocation.longitude
                )
            }
        }?.show()
    }

    /**
     * Shows a not-paid title and the reason, with two ways forward. Retry re-checks payment
     * through the presenter with a PaymentFailureCheckAction bound to this fragment, and the
     * neutral button switches to cash.
     */
    override fun showFailurePaymentDialog(it: PayMeStateOfOrderDetailTransactionResponse) {
        context?.alertDialog {
            setTitle(
                html(
                    ColoredHtmlTag(
                        "#FB0E0E", TextHtml(
                            getString(R.string.status_of_order) + ": " + getString(R.string.not_paid)
                        )
                    ).tag()
                )
            )
            // A null or empty reason shows the unknown string instead, so the format argument is
            // never blank.
            setMessage(
                getString(
                    R.string.reason,
                    if (it.reason.isNullOrEmpty()) {
                        getString(R.string.unknown)
                    } else {
                        it.reason
                    }
                )
            )
            // this@OrderDetailFragment is needed because plain this inside the alertDialog block
            // refers to the builder receiver.
            setPositiveButton(R.string.retry_payme) { _, _ ->
                presenter.onPayMeRetryClicked(PaymentFailureCheckAction(this@OrderDetailFragment))
            }
            setNeutralButton(R.string.take_cash) { _, _ ->
                presenter.onTakeCashClicked()
            }
        }?.show()
    }

    /**
     * Runs only when the context exists and both fine and coarse location permissions are granted;
     * otherwise it returns silently without prompting. A null last location also ends the flow
     * with no feedback.
     */
    private fun checkDriverRadiusWithLocation(latitude: Double, longitude: Double) {

        if ((context?.let {
                ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.ACCESS_FINE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED) && (context?.let {
                ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED)
        ) {
            // lastLocation is the cached fix and is not refreshed here; the listener runs
            // asynchronously after this method returns.
            FusedLocationProviderClient(requireActivity()).lastLocation.addOnCompleteListener { task ->
                task.result?.let {
                    // The provider string only labels the target Location; distanceTo returns
                    // meters.
                    val endLocation = Location("End")
                    endLocation.latitude = latitude
                    endLocation.longitude = longitude
                    val distance = it.distanceTo(endLocation)

                    // Drivers in the excepted group skip the distance check and are reported in
                    // radius with the stored maximum. For example, 850 m away with a 300 limit
                    // still goes to the presenter as in radius.
                    if (sharedPreferenceManager.isContainExceptedGroup) {
                        presenter.onBtnArrivedToClientClickedOnError(
                            driverStatusIdentifier = buttonStateMachine.currentState.UNIQUE_IDENTIFIER,
                            courierRadius = distance.toDouble(),
                            isInRadius = true,
                            maxRadius = sharedPreferenceManager.storeMaxRadius.toDouble(),
                            onSuccess = DriverRadiusWithLocationArrived(this, distance),
                            onError = DriverRadiusWithLocationFailure(this)
                        )
                    } else if (distance < sharedPreferenceManager.storeMaxRadius) {
                        // Reached only when distance is strictly below storeMaxRadius; with a
                        // limit of 300, 299.5 m lands here and exactly 300 m falls to the warning.
                        // A fixed 300.0 is sent as maxRadius.
                        presenter.onBtnArrivedToClientClickedOnError(
                            driverStatusIdentifier = buttonStateMachine.currentState.UNIQUE_IDENTIFIER,
                            courierRadius = distance.toDouble(),
                            isInRadius = true,
                            maxRadius = 300.0,
                            onSuccess = DriverRadiusWithLocationInside(this),
                            onError = DriverRadiusWithLocationInsideFailure(this)
                        )
                    } else {
                        // Outside the radius the presenter is not called at all. The distance is
                        // logged to Firebase Analytics as a string and a blocking warning is
                        // shown.
                        Firebase.analytics.logEvent(
                            "click_hold_my_order_detail_status_out_arrived"
                        ) {
                            param(
                                "distance",
                                distance.toString()
                            )
                        }
                        showDialogWarningWithDistance(getString(R.string.warn_courier_not_in_vendor))
                    }
                }
            }

        }
    }

    /**
     * Finish-stage variant measured against clientMaxRadius. Beyond the limit the driver gets the
     * bonus-cancellation warning carrying driverStatus; otherwise the presenter receives the fixed
     * identifier "F", whatever driverStatus was.
     */
    override fun checkDriverRadiusWithLocationToFinish(
        driverStatus: String,
        latitude: Double,
        longitude: Double
    ) {
        if ((context?.let {
                ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.ACCESS_FINE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED) && (context?.let {
                ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED)
        ) {
            FusedLocationProviderClient(requireActivity()).lastLocation.addOnCompleteListener { task ->
                task.result?.let {
                    val endLocation = Location("End")
                    endLocation.latitude = latitude
                    endLocation.longitude = longitude
                    val distance = it.distanceTo(endLocation)

                    // The comparison is strict, so a distance exactly equal to clientMaxRadius
                    // counts as close enough to finish.
                    if (distance > sharedPreferenceManager.clientMaxRadius) {
                        // The measured distance fills both numeric arguments.
                        warnDriverBonusCancellation(
                            driverStatus,
                            distance.toDouble(),
                            distance.toDouble()
                        )
                    } else {
                        presenter.onBtnArrivedToClientClicked(
                            driverStatusIdentifier = "F",
                            courierRadius = distance.toDouble(),
                            isInRadius = true,
                            maxRadius = 300.0,
                            onSuccess = DriverRadiusWithLocationToFinishAction(this@OrderDetailFragment)
                        )
                    }
                }
            }
        }
    }

    /**
     * Only the "DP" state goes through the variant with the excepted-group rule and the local
     * warning; every other state uses checkDriverRadius. Both measure against the vendor.
     */
    private fun changeButtonStatus(presenter: OrderDetailPresenter) {
        if (buttonStateMachine.currentState.UNIQUE_IDENTIFIER == "DP") {
            checkDriverRadiusWithLocation(vendorLocation.latitude, vendorLocation.longitude)
        } else {
            checkDriverRadius(presenter, vendorLocation.latitude, vendorLocation.longitude)
        }
    }

    /**
     * Has the same permission and null-location guards as checkDriverRadiusWithLocation but no
     * excepted-group rule. Here a distance exactly equal to storeMaxRadius counts as inside,
     * because only a strictly greater distance takes the outside branch.
     */
    private fun checkDriverRadius(
        presenter: OrderDetailPresenter,
        latitude: Double,
        longitude: Double
    ) {

        if ((context?.let {
                ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.ACCESS_FINE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED) && (context?.let {
                ActivityCompat.checkSelfPermission(
                    it, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED)
        ) {
            FusedLocationProviderClient(requireActivity()).lastLocation.addOnCompleteListener { task ->
                task.result?.let {
                    val endLocation = Location("End")
                    endLocation.latitude = latitude
                    endLocation.longitude = longitude
                    val distance = it.distanceTo(endLocation)

                    // Both branches still report to the presenter. Out of radius sends
                    // isInRadius false and the out-of-radius callbacks; within sends true
                    // and the "Within" callbacks.
                    if (distance > sharedPreferenceManager.storeMaxRadius) {
                        presenter.onBtnArrivedToClientClickedOnError(
                            driverStatusIdentifier = buttonStateMachine.currentState.UNIQUE_IDENTIFIER,
                            courierRadius = distance.toDouble(),
                            isInRadius = false,
                            maxRadius = 300.0,
                            onSuccess = DriverRadiusArrivedOutside(this, presenter),
                            onError = DriverRadiusFailure(this)
                        )
                    } else {
                        presenter.onBtnArrivedToClientClickedOnError(
                            driverStatusIdentifier = buttonStateMachine.currentState.UNIQUE_IDENTIFIER,
                            courierRadius = distance.toDouble(),
                            isInRadius = true,
                            maxRadius = 300.0,
                            onSuccess = DriverRadiusArrivedInside(this, presenter),
                            onError = DriverRadiusInsideFailure(this)
                        )
                    }
                }
            }
        }
    }

    /**
     * The message is set even when hiding, so the next show reuses the last message unless a new
     * one is passed.
     */
    override fun showProgressDialog(show: Boolean, message: String?) {
        progressDialog.setMessage(message)
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Not cancelable, so the driver must press OK to close it.
     */
    override fun showWarningDialog(message: String?) {
        context?.alertDialog {
            setTitle(getString(R.string.attention))
            setMessage(message)
            setCancelable(false)
            setPositiveButton(R.string.message_ok) { dialog, _ ->
                dialog.dismiss()
            }
        }?.show()
    }

    /**
     * Public so callers outside this class can reuse it. The title gets a colored wrapper with two
     * line breaks, and the message is shown in bold.
     */
    fun showDialogWarningWithDistance(message: String) {
        context?.alertDialog {
            setTitle(html(ColoredHtmlTag("#FF0000", NewLineHtmlTag(NewLineHtmlTag(TextHtml(getString(R.string.attention))))).tag()))
            setMessage(html(BoldHtmlTag(TextHtml(message)).tag()))
            setCancelable(false)

            setPositiveButton(R.string.message_ok) { dialog, _ ->
                dialog.dismiss()
            }
        }?.show()
    }

    /**
     * Builds a custom Dialog with one radio button per decline reason. Yes deletes the order using
     * the checked reason, and every view lookup is null-tolerant because the dialog is null when
     * there is no context.
     */
    @SuppressLint("CutPasteId")
    override fun showWarningBeforeCancellation(
        listOfReasons: List<ResponseOfDeclineReasons>,
        responseOfDeclineStates: ResponseOfDeclineStates
    ) {
        // Captured by both button listeners and the radio listener, so all three act on this one
        // dialog instance.
        val dialog = context?.let { Dialog(it) }
        // Stays null until a radio is checked, and Yes depends on that.
        var selectedBtnId: Int? = null

        dialog?.setContentView(R.layout.order_decline_dialog_view)
        dialog?.window?.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.background))

        val tvDescription = dialog?.findViewById<TextView>(R.id.warning_about_cancellation)

        val btnClose = dialog?.findViewById<Button>(R.id.btn_close)
        val btnYes = dialog?.findViewById<Button>(R.id.btn_yes)

        val rgReason = dialog?.findViewById<RadioGroup>(R.id.radio_group)

        // Shows only the ru field of the state text.
        tvDescription?.text = responseOfDeclineStates.state?.ru

        btnClose?.text = getString(R.string.clear_all_no)
        btnYes?.text = getString(R.string.clear_all_yes)

        btnClose?.setOnClickListener {
            dialog?.dismiss()
        }

        btnYes?.setOnClickListener {
            // With nothing selected, Yes just closes the dialog without deleting.
            selectedBtnId?.let { declineId -> presenter.deleteOrder(orderId, declineId) }
            dialog?.dismiss()
        }

        listOfReasons.forEach {
            val radioBtn = RadioButton(this.activity as Context)
            // The radio id doubles as the decline id. A reason with id 7 gets view id 7, so
            // checking it leads to deleteOrder(orderId, 7); a reason without an id gets a
            // generated view id, and that value is what gets sent.
            radioBtn.id = it.id ?: View.generateViewId()
            radioBtn.text = it.reason_name
            rgReason?.addView(radioBtn)
        }

        rgReason?.setOnCheckedChangeListener { _, checkedId ->
            selectedBtnId = checkedId
            // Yes becomes enabled on the first selection; its starting enabled state comes from
            // the layout.
            btnYes?.isEnabled = true
        }

        dialog?.show()
    }

    /**
     * The dialog content comes from WarnDriverBonusCancellation built with the status, this
     * fragment and the courier radius.
     */
    private fun warnDriverBonusCancellation(
        status: String,
        courierRadius: Double,
        maxRadius: Double
    ) {
        context?.alertDialog(WarnDriverBonusCancellation(status, this, courierRadius))?.show()
    }

    /**
     * Removes the order from the accepted-list fragment found by tag, if that fragment is present,
     * and then leaves through the activity's back handling.
     */
    override fun closeOrderDetailPage() {
        fragmentManager?.findFragmentByTagGeneric<FragmentRealAcceptedOrderList>(
            "FragmentRealAcceptedOrderListTAG"
        )
            ?.removeOrder(this.orderId)

        activity?.onBackPressed()
    }

    /**
     * CHECK_COURIER_LATENCY is 0, the same index as the info tab, so the cast matches the pager
     * order.
     */
    override fun checkCourierLatencyToVendor(orderDetail: OrderDetail) {
        (mViewPagerAdapter.getItem(
            CHECK_COURIER_LATENCY
        ) as FragmentOrderDetailInfo).checkCourierLatencyToVendor(orderDetail)
    }

    /**
     * Hides the arrive button for good; only restoreArriveButtonState shows it again.
     */
    override fun hideUnnecessaryInformation() {
        requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client).isVisible = false
    }

    /**
     * Stops AllOrderService before opening the login screen.
     */
    override fun logout() {
        context?.let { context ->
            AllOrderService.stop(context)
            startActivity(
                Intent(
                    Intent(
                        context,
                        LoginActivity::class.java
                    )
                )
            )
        }
    }

    /**
     * Asks the accepted order list, through a broadcast, to reload.
     */
    override fun updateAcceptedOrderList() {
        activity?.sendBroadcast(Intent("REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST"))
    }

    /**
     * Shows the message in a long toast and then sends the same reload broadcast as
     * updateAcceptedOrderList.
     */
    override fun showError(message: String) {
        showToast(message, Toast.LENGTH_LONG)
        activity?.sendBroadcast(Intent("REAL_ACCEPTED_ACTION_REQUEST_UPDATE_ORDER_LIST") )
    }

    /**
     * Always returns the superclass result, whichever item was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_cancel_order -> {
                // Starts the cancel flow; the reasons dialog comes back through
                // showWarningBeforeCancellation.
                presenter.getDeclineStates()
            }

            R.id.action_show_order_detail_dialog -> {
                fragmentManager?.let { OrderDetailDialog().show(it, TAG_ORDER_DETAIL_DIALOG) }
            }

            // In state "F" the map points at the client; in every other state it points at the
            // vendor.
            R.id.action_show_order_detail_map -> {
                if (buttonStateMachine.currentState.UNIQUE_IDENTIFIER == "F") {
                    openMapFromCurrentLocationTo(clientLocation.latitude, clientLocation.longitude)
                } else {
                    openMapFromCurrentLocationTo(vendorLocation.latitude, vendorLocation.longitude)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pops this screen first, then opens the comment screen for the order and removes the order
     * from the accepted list.
     */
    override fun navigateToDriverCommentScreen() {
        fragmentManager?.popBackStack()
        startActivity(DriverCommentActivity.makeIntent(requireContext(), orderId))
        fragmentManager?.findFragmentByTagGeneric<FragmentRealAcceptedOrderList>(
            "FragmentRealAcceptedOrderListTAG"
        )
            ?.removeOrder(this.orderId)
    }

    /**
     * Undoes onCreate and onViewCreated: restores the activity toolbar and unregisters both
     * receivers.
     */
    override fun onDestroy() {
        super.onDestroy()
        showToolbar(true)
        activity?.unregisterReceiver(internetConnectionReceiver)
        activity?.unregisterReceiver(orderStatusChangeReceiver)
    }

    /**
     * Pops right away if the fragment is resumed. Otherwise the isCanceled flag makes the next
     * onResume do it.
     */
    fun enterCancelState() {
        isCanceled = true
        updateAcceptedOrderListAndPopBackStack(isResumed)
    }

    /**
     * Either coordinate being exactly 0.0, as in the unset default, stops with a toast. Otherwise
     * a geo: URI is opened and the system chooses the map app.
     */
    private fun openMapFromCurrentLocationTo(latitude: Double, longitude: Double) {
        if (latitude == 0.0 || longitude == 0.0) {
            showToast(getString(R.string.message_client_or_vendor_location_not_specified))
            return
        }

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude")))
    }

    /**
     * "V" returns early, so the info tab is not told the state. "D" keeps the current state but
     * still reports it. Any other status switches state only when the map has the key, and then
     * calls changeButtonState twice with the same view.
     */
    private fun restoreArriveButtonState(statusId: String) {
        requireView().findViewById<ProgressBar>(R.id.pb_order_detail_on_button).isVisible = false
        requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client).isVisible = true

        when (statusId) {
            "V" -> return
            "D" -> {}
            else -> {
                if (orderButtonStatusMap.containsKey(statusId)) {
                    buttonStateMachine.apply {
                        // The OnVendorState fallback applies only if the map holds a null value
                        // for an existing key.
                        currentState = orderButtonStatusMap[statusId] ?: OnVendorState()
                        changeButtonState(requireView().findViewById(R.id.btn_arrived_to_client))
                        changeButtonState(requireView().findViewById(R.id.btn_arrived_to_client))
                    }

                }
            }
        }
        (mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo).sendButtonState(buttonStateMachine.currentState.UNIQUE_IDENTIFIER)
    }

    /**
     * Configures all three button properties together, so passing null for either listener clears
     * whatever was set before.
     */
    private fun applyBtnArrivedToClient(
        alpha: Float,
        onClickListener: View.OnClickListener?,
        onProgressFilled: (() -> Unit)? = null,
    ) {
        requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client).alpha = alpha
        requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client)
            .setOnClickListener(onClickListener)
        requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client)
            .onProgressFilled = onProgressFilled
    }

    /**
     * Only the pop is done here; the list update comes from other broadcasts.
     */
    private fun updateAcceptedOrderListAndPopBackStack(shouldPopBackStack: Boolean) {
        if (shouldPopBackStack) {
            fragmentManager?.popBackStack()
        }
    }

    /**
     * Casts the host to MainBottomNavigationActivity, so any other host activity throws
     * ClassCastException.
     */
    private fun showToolbar(show: Boolean) {
        if (show) {
            (requireActivity() as MainBottomNavigationActivity).findViewById<Toolbar>(R.id.toolbar)
                .isVisible = true
        } else {
            (requireActivity() as MainBottomNavigationActivity).findViewById<Toolbar>(R.id.toolbar)
                .isVisible = false
        }
    }

    override fun closeFragment() {
    }

    /**
     * Skips the first broadcast, which arrives right after registration because the connectivity
     * broadcast is sticky. After that it re-subscribes only when a connection is present.
     */
    private inner class InternetConnectionReceiver : BroadcastReceiver() {
        private var isNotFirstReceive = false
        override fun onReceive(context: Context, intent: Intent) {
            if (isNotFirstReceive && ReactiveNetwork.checkInternetConnection(context)) {
                presenter.subscribeToOrderDetail(orderId, showInHistory, true)
            }

            if (!isNotFirstReceive) {
                isNotFirstReceive = true
            }
        }
    }

    /**
     * Reacts only to the custom status-change action. It advances the button one step and tells
     * the info tab the state is "CW".
     */
    private inner class OrderStatusChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_CHANGE_ORDER_STATUS" -> {
                    // The receiver can fire while no view exists, and this check prevents
                    // requireView from throwing.
                    if (view?.findViewById<ProgressButton>(R.id.btn_arrived_to_client) != null) {
                        buttonStateMachine.changeButtonState(requireView().findViewById(R.id.btn_arrived_to_client))
                        (mViewPagerAdapter.getItem(0) as FragmentOrderDetailInfo).sendButtonState("CW")
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_SHOW_DRIVER_OUT_VENDOR = "ACTION_SHOW_DRIVER_OUT_VENDOR"

        private const val TAG_ORDER_DETAIL_DIALOG = "FRAGMENT_TAG_ORDER_DETAIL_DIALOG"

        /**
         * Tab indexes that must match the order in which showOrderDetail adds fragments.
         */
        private const val FRAGMENT_ORDER_DETAIL_FOOD_INFO = 1
        private const val CHECK_COURIER_LATENCY = 0

        private const val ARG_SHOW_IN_HISTORY = "FRAGMENT_ARG_SHOW_IN_HISTORY"
        private const val ARG_ORDER_ID = "FRAGMENT_ARG_ORDER_ID"
        private const val ARG_ORDER_STATUS = "FRAGMENT_ARG_ORDER_STATUS"
        private const val ORDER_DATA_STATUS = "ORDER_DATA_STATUS"
        private const val ORDER_MINUTES = "ORDER_MINUTES"
        private const val COOKING_FINISH_TIME = "COOKING_FINISH_TIME"

        /**
         * Packs the arguments through NewInstanceBundleSetter. Because the defaulted showInHistory
         * and indexOfOrder come before required parameters, callers that want the defaults must
         * name the arguments that follow them.
         */
        fun newInstance(
            orderId: Int,
            showInHistory: Int = 0,
            indexOfOrder: Int = -1,
            orderStatus: String,
            dataStatus: String,
            orderMinutes: Int,
            cookingFinishTime: String
        ): Fragment {
            return OrderDetailFragment().addArguments(
                NewInstanceBundleSetter(
                    orderId, showInHistory, orderStatus, indexOfOrder, dataStatus, orderMinutes, cookingFinishTime
                )
            )
        }
    }
}
