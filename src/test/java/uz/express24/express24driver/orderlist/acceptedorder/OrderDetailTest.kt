package uz.express24.express24driver.orderlist.acceptedorder

import android.os.Looper
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.CourierServer
import standin.MyOrder
import standin.StandIn
import standin.active
import standin.assign
import standin.myListListeners
import uz.express24.data.model.local.OrderDetailEntity
import uz.express24.domain.models.OrderDetail
import uz.express24.express24driver.AppRun
import uz.express24.express24driver.StandInTest
import uz.express24.express24driver.R
import uz.express24.express24driver.custom.ProgressButton
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.dirvercomment.DriverCommentActivity
import uz.express24.express24driver.orderdetail.OrderDetailActivity
import uz.express24.express24driver.orderdetail.OrderDetailFragment
import uz.express24.express24driver.orderdetail.orderlinfo.FragmentOrderDetailInfo
import uz.express24.express24driver.orderdetail.orderlinfo.incidents.BottomSheetIncidents

@RunWith(RobolectricTestRunner::class)
class OrderDetailTest : StandInTest() {
    /**
     * The courier logged in before each test; orders are assigned to its id, so they appear in its
     * list.
     */
    private lateinit var courier: CourierServer.Courier

    @Before
    fun server() {
        // This @Before runs after StandInTest.startStandIn, so the login goes to this test's fresh
        // servers.
        courier = AppRun.loggedInCourier()
    }

    /** Opens the main screen, taps the first row of my orders and waits for the detail to show the order. */
    private fun openDetail(): Pair<FragmentActivity, OrderDetailFragment> {
        val main = AppRun.start() as FragmentActivity
        // Waits for exactly one row, so a caller must have assigned a single order before opening;
        // that first row is the one tapped.
        AppRun.await { list(main)?.adapter?.itemCount == 1 }
        val rows = list(main)!!
        // A RecyclerView only creates view holders once measured and laid out; a screen-sized 720
        // by 1280 area makes position 0 available.
        rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
        // The tap goes to the row's foreground view, which opens the detail.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cl_item_order_foreground).performClick()
        // The fragment can exist before its order is loaded, so the wait is on orderDetail rather
        // than on the fragment alone.
        AppRun.await { detail(main)?.orderDetail != null }
        return main to detail(main)!!
    }

    /**
     * Invokes the ProgressButton's onProgressFilled callback directly, as a completed hold would;
     * the !! fails the test if the screen never set it.
     */
    private fun hold(fragment: OrderDetailFragment) =
        fragment.requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client).onProgressFilled!!.invoke()

    @Test
    fun holdButtonAdvancesStatusOnTheServer() {
        val order = StandIn.rest.assign(MyOrder(601, courier.id, status = "D"))
        // 0.001 degree of latitude is about 110 m, inside the vendor radius.
        AppRun.locate(order.storeLatitude + 0.001, order.storeLongitude) // ~110 m from the vendor
        val (_, detail) = openDetail()
        hold(detail)
        // The button's label shows that the status change has finished: after DP it reads
        // take_order, and after CW it reads order_done.
        AppRun.await { label(detail) == detail.getString(R.string.take_order) }
        assertEquals("DP", order.status)
        hold(detail)
        AppRun.await { label(detail) == detail.getString(R.string.order_done) }
        assertEquals("CW", order.status)
        // Each hold sent exactly one status request, in this order.
        assertEquals(listOf("DP", "CW"), order.statusRequests.map { it.getString("status") })
    }

    @Test
    fun paymeNotPaidThenCashFinishesOrder() {
        // A payme order with cardCanPay false makes the app show the not_paid dialog when the
        // order is finished.
        val order = StandIn.rest.assign(MyOrder(602, courier.id, status = "CW", paymentType = "payme", cardCanPay = false))
        AppRun.locate(order.clientLatitude, order.clientLongitude)
        val (main, detail) = openDetail()
        hold(detail)
        // The payment confirmation dialog only appears after this choice, so the two alerts must
        // be answered in this order.
        alert(R.string.not_paid).getButton(DialogInterface.BUTTON_NEUTRAL).performClick() // take cash
        alert(R.string.status_of_order_payment).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitCommentScreen(main, order)
        assertEquals("cash", order.paidBy)
        // Once finished, the order no longer counts among the courier's active orders on the
        // server.
        assertTrue(StandIn.rest.active(courier).isEmpty())
    }

    @Test
    fun finishOutsideClientRadiusWarnsThenSendsNotInRadius() {
        val order = StandIn.rest.assign(MyOrder(603, courier.id, status = "CW"))
        AppRun.locate(order.clientLatitude + 0.01, order.clientLongitude) // ~1.1 km from the client
        val (main, detail) = openDetail()
        hold(detail)
        // Outside the client radius a warning appears first; continuing sends the finish with
        // is_in_radius false.
        alert(R.string.text_bonus_to_client).getButton(DialogInterface.BUTTON_POSITIVE).performClick() // continue
        awaitCommentScreen(main, order)
        assertEquals(false, order.statusRequests.last().getBoolean("is_in_radius"))
    }

    @Test
    fun cancelWithReasonRemovesOrder() {
        val order = StandIn.rest.assign(MyOrder(604, courier.id, status = "D"))
        AppRun.locate(order.storeLatitude, order.storeLongitude)
        val (main, detail) = openDetail()
        detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_cancel_order, 0)
        // The reasons fill the radio group after the dialog shows, so the wait for three children
        // must come before check.
        AppRun.await { ShadowDialog.getLatestDialog()?.findViewById<RadioGroup>(R.id.radio_group)?.childCount == 3 }
        val dialog = ShadowDialog.getLatestDialog()
        // RadioGroup.check takes a view id; the button with id 2 is expected to reach the server
        // as cancelReason 2.
        dialog.findViewById<RadioGroup>(R.id.radio_group).check(2)
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        // Cancelling closes the detail fragment; the list then empties once the order is gone.
        AppRun.await { order.cancelReason == 2 && detail(main) == null }
        AppRun.await { list(main)?.adapter?.itemCount == 0 }
    }

    @Test
    fun incidentNeedsCommentWhenRequiredAndIsRemembered() {
        // The flag is set and activated before the detail opens, so the incident report button can
        // become visible.
        FirebaseRemoteConfig.getInstance().apply {
            setServerValues(mapOf("is_incidents_enabled" to true)); fetch(0); activate()
        }
        val order = StandIn.rest.assign(MyOrder(607, courier.id, status = "DP"))
        AppRun.locate(order.storeLatitude, order.storeLongitude)
        val (main, detail) = openDetail()
        val info = all(main).filterIsInstance<FragmentOrderDetailInfo>().single()
        val report = info.requireView().findViewById<ProgressButton>(R.id.btn_report_about_incident)
        AppRun.await { report.visibility == View.VISIBLE }
        report.onProgressFilled!!.invoke()
        AppRun.await { sheet(main)?.view != null }
        val sheet = sheet(main)!!.requireView()
        val rows = sheet.findViewById<RecyclerView>(R.id.rv_incidents)
        rows.measure(0, 0); rows.layout(0, 0, 720, 1280)
        // The id 22 is both the view clicked in row 1 and the incident id the server is expected
        // to record below.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(22).performClick() // "other": comment required
        sheet.findViewById<View>(R.id.btn_send_incidents).performClick()
        // Sending without a comment shows the error; the later check of a single incident shows
        // that nothing was sent yet.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.error_text).visibility)
        sheet.findViewById<EditText>(R.id.et_incidents).setText("Vendor is closed")
        sheet.findViewById<View>(R.id.btn_send_incidents).performClick()
        // The report button turns INVISIBLE once the incident is sent, which marks that it has
        // been remembered.
        AppRun.await { report.visibility == View.INVISIBLE }
        assertEquals(listOf(Pair(listOf(22), "Vendor is closed")), order.incidents)
    }

    @Test
    fun commentScreenLabelFollowsInputAndSendsComment() {
        val order = StandIn.rest.assign(MyOrder(608, courier.id, status = "F"))
        // The comment screen is started directly for order 608, which is already finished, so no
        // detail screen is needed.
        val screen = AppRun.start(DriverCommentActivity.makeIntent(RuntimeEnvironment.getApplication(), 608))
        val input = screen.findViewById<EditText>(R.id.et_comment_input)
        val button = screen.findViewById<Button>(R.id.btn_order_completed)
        // The button's label follows the input's text: a short text, an empty one and a longer one
        // each give a different label.
        input.setText("good")
        assertEquals(screen.getString(R.string.you_should_write_minimum_four_symbols), button.text)
        input.setText("")
        assertEquals(screen.getString(R.string.back_in_order_list), button.text)
        input.setText("Client was kind")
        assertEquals(screen.getString(R.string.leave_comment_to_address), button.text)
        button.performClick()
        AppRun.await { order.comments.isNotEmpty() }
        // Each recorded comment is a triple, and its third part is the text.
        assertEquals("Client was kind", order.comments.single().third)
    }

    @Test
    fun menuOpensSupportDialCallAndVendorMap() {
        // The call-centre number comes from remote config; the dial intent below expects it with a
        // leading plus sign.
        FirebaseRemoteConfig.getInstance().apply {
            setServerValues(mapOf("driverAppCallCenterPhoneNumber" to "998712000000")); fetch(0); activate()
        }
        val order = StandIn.rest.assign(MyOrder(609, courier.id, status = "D"))
        AppRun.locate(order.storeLatitude, order.storeLongitude)
        val (main, detail) = openDetail()
        val menu = detail.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        menu.performIdentifierAction(R.id.action_show_order_detail_map, 0)
        // nextStartedActivity returns the most recently started intent; the map action opens a geo
        // URI built from the store's coordinates.
        assertEquals("geo:${order.storeLatitude},${order.storeLongitude}", shadowOf(main).nextStartedActivity.data.toString())
        menu.performIdentifierAction(R.id.action_show_order_detail_dialog, 0)
        AppRun.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_call_to_client) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_call_to_client).performClick()
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+998712000000", dial.action to dial.data.toString())
    }

    @Test
    fun historyModeShowsDetailWithoutButtonOrActions() {
        StandIn.rest.assign(MyOrder(610, courier.id, status = "F"))
        // The screen is started directly for a finished order; with the arguments 1 and 0 it is
        // expected to hide the hold button and all three menu actions.
        val screen = AppRun.start(OrderDetailActivity.makeIntent(RuntimeEnvironment.getApplication(), 610, 1, 0))
            as FragmentActivity
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) // the detail is asked for 100 ms after start
        AppRun.await { all(screen).filterIsInstance<FragmentOrderDetailInfo>().any { it.view != null } }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_arrived_to_client).visibility)
        val menu = screen.findViewById<Toolbar>(R.id.toolbar).menu
        assertEquals(listOf(false, false, false), listOf(R.id.action_show_order_detail_dialog,
            R.id.action_show_order_detail_map, R.id.action_cancel_order).map { menu.findItem(it).isVisible })
    }

    /** A tap on an order the server lists without a cooking time opens its detail. */
    @Test
    fun orderWithoutCookingTimeOpensItsDetail() {
        StandIn.rest.assign(MyOrder(612, courier.id, cookingTime = null))
        val (_, detail) = openDetail()
        // The detail loads even though the order has no cooking time.
        assertEquals(612, detail.orderDetail!!.order.orderId)
    }

    @Test
    fun offlineTheStoredDetailStillShowsContactlessDelivery() {
        StandIn.rest.assign(MyOrder(611, courier.id, status = "D", noContactDelivery = true))
        val (main, detail) = openDetail()
        assertEquals(View.VISIBLE, detail.requireView().findViewById<View>(R.id.ll_no_contact_delivery).visibility)
        // The detail must be stored in ObjectBox under 611 before the server stops, or the offline
        // start below would have nothing to show.
        AppRun.await { main.expressApp.objectBox.boxFor(OrderDetailEntity::class.java).get(611) != null }

        // Without the server the detail comes from the local store.
        StandIn.stop()
        val screen = AppRun.start(OrderDetailActivity.makeIntent(RuntimeEnvironment.getApplication(), 611))
            as FragmentActivity
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)) // the detail is asked for 100 ms after start
        AppRun.await { all(screen).filterIsInstance<FragmentOrderDetailInfo>().any { it.view != null } }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_no_contact_delivery).visibility)
    }

    @Test
    fun socketMessagesOfTheCouriersOtherOrdersLeaveTheOpenDetailAsItIs() {
        // The id 601 can be reused because each test has its own servers.
        val order = StandIn.rest.assign(MyOrder(601, courier.id, status = "D", cookingFinishTime = null))
        val (main, _) = openDetail()
        val info = all(main).filterIsInstance<FragmentOrderDetailInfo>().single()
        // The test holds the very object the info fragment shows, so it can tell whether a socket
        // message changed that object's cooking finish time.
        val shown = info.requireArguments().getSerializable("ARG_ORDER_DETAIL") as OrderDetail
        val cookingFinishTime = shown.order.cookingFinishTime
        // Collects the text of every TextView under a view, depth first.
        fun texts(v: View): List<CharSequence> = (v as? ViewGroup)?.let { group ->
            (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } } ?: listOfNotNull((v as? TextView)?.text)
        fun announce(changed: MyOrder) {
            // Calls each my-list listener directly with an UPDATE for the order, then waits 500 ms
            // so the app can act on it before the checks.
            myListListeners.forEach { it(courier.id, "UPDATE", changed) }
            Thread.sleep(500)
            AppRun.await { true }
        }
        // The list and the detail both listen on the courier's channel.
        AppRun.await { appConnections().count { "drivers:my_orders_list_${courier.id}" in it.channels } == 2 }
        // Another order joins the courier's list (INSERT), then changes (UPDATE).
        val other = StandIn.rest.assign(MyOrder(602, courier.id, status = "D", storeTitle = "Other"))
        // Two rows mean the INSERT for order 602 has reached the list.
        AppRun.await { list(main)?.adapter?.itemCount == 2 }
        other.status = "DP"
        announce(other)
        // An update to another order must change neither the shown object nor the texts of the
        // open detail.
        assertEquals(cookingFinishTime, shown.order.cookingFinishTime)
        assertTrue(texts(info.requireView().findViewById(R.id.included_item_order)).none { it.contains("Other") })
        // This order's own update, still without a cooking finish time, is shown.
        order.status = "DP"
        announce(order)
        // The open order's own update, even without a cooking finish time, still shows its vendor
        // name.
        assertTrue(texts(info.requireView().findViewById(R.id.included_item_order)).any { it.contains("Vendor 601") })
    }

    /** Waits until the order is finished on the server and the comment screen is started. */
    private fun awaitCommentScreen(main: FragmentActivity, order: MyOrder) {
        AppRun.await { order.status == "F" }
        // Drains started intents one by one until none are left or the comment screen is found;
        // any intents before it are consumed.
        AppRun.await { generateSequence { shadowOf(main).nextStartedActivity }.any { it.component?.className == DriverCommentActivity::class.java.name } }
    }

    private fun label(detail: OrderDetailFragment) =
        detail.requireView().findViewById<ProgressButton>(R.id.btn_arrived_to_client).text.toString()

    /** Waits for the alert dialog whose title or message holds [text]. */
    private fun alert(text: Int): AlertDialog {
        // The text is resolved from the app's resources, so a dialog matches only if its message
        // or title contains that string.
        val wanted = RuntimeEnvironment.getApplication().getString(text)
        var found: AlertDialog? = null
        AppRun.await {
            // lastOrNull picks the newest matching dialog that is still showing, because earlier
            // dialogs stay in the shown list.
            found = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { d ->
                d.isShowing && listOf(android.R.id.message, androidx.appcompat.R.id.alertTitle)
                    .any { d.findViewById<TextView>(it)?.text?.contains(wanted) == true }
            }
            // Stores the match in found so the value survives the wait.
            found != null
        }
        return found!!
    }

    /**
     * The incident sheet can sit one level below a fragment from all, so that fragment's children
     * are searched too.
     */
    private fun sheet(activity: FragmentActivity) = all(activity).flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<BottomSheetIncidents>().firstOrNull()

    private fun detail(activity: FragmentActivity): OrderDetailFragment? =
        all(activity).filterIsInstance<OrderDetailFragment>().firstOrNull()

    /**
     * Searches the activity's fragments and one level of their children; fragments nested deeper
     * are not found.
     */
    private fun all(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments + (it.fragmentManager?.fragments ?: emptyList()) }

    /**
     * Returns null until the list fragment and its view exist, which lets callers wait on it.
     */
    private fun list(activity: FragmentActivity): RecyclerView? =
        all(activity).filterIsInstance<FragmentRealAcceptedOrderList>().firstOrNull()?.view?.let { find(it) }

    /**
     * Returns the first RecyclerView found depth first in child order, or null if none is found.
     */
    private fun find(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
