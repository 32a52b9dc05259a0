/*
 * Robolectric tests of push notifications: pushes go in through OneSignal.deliverNotification.
 * They are then checked in the ObjectBox store of DriverAppNotificationEntity, on the profile
 * tab's badge, in dialogs, and in the inbox and detail screens. The store is wiped by a fresh
 * install both before and after each test, so entries never leak between tests. startMain
 * registers a token with StandIn.rest and saves it before launching, which is why the launcher
 * lands on the main screen rather than the login screen. openInbox builds on startMain.
 */
package uz.express24.express24driver

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.CourierServer
import standin.StandIn
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.sdfDotted
import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.profile.notification.NotificationDetailActivity
import uz.express24.express24driver.profile.notification.NotificationHistoryActivity
import java.util.Date

/** Pushes through the OneSignal stand-in, the inbox reached from the profile. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest : StandInTest() {
    @Before
    fun install() = AppRun.freshInstall()

    @After
    fun uninstall() = AppRun.freshInstall()

    private val app get() = RuntimeEnvironment.getApplication() as ExpressApp
    private fun box() = app.objectBox.boxFor(DriverAppNotificationEntity::class.java)
    /**
     * Delivers a push whose message is the title plus " text" and returns the id
     * deliverNotification gives. The empty await then lets the app handle the push before the
     * caller asserts.
     */
    private fun push(title: String, data: JSONObject? = null) =
        OneSignal.deliverNotification(app, title, "$title text", null, data).also { AppRun.await { true } }

    @Test
    fun pushesAreStoredCountedAndLaterShownInADialog() {
        val main = startMain()
        // The first push with a "type" is only shown: not stored, the count stays 0.
        assertTrue(push("Заказ", JSONObject().put("type", "order")) > 0)
        assertEquals(0, box().count())
        assertEquals(null, ShadowDialog.getLatestDialog())

        // The next one is stored unread, counted on the profile tab, and shown over the screen.
        push("Бонус", JSONObject().put("amount", 5))
        val stored = box().all.single()
        // The stored date is today in the app's sdfDotted format, so the expected value formats
        // the current Date the same way.
        assertEquals(listOf("Бонус", "Бонус text", false, sdfDotted.format(Date())),
            listOf(stored.title, stored.message, stored.isRead, stored.dateOfCreation))
        // The badge holds the unread count as text: one stored, unread push gives "1".
        assertEquals("1", profileBadge(main))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertNotNull(findText(dialog.window!!.decorView, "Бонус"))

        // Closing it marks the entry read and the badge follows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppRun.await { true }
        assertTrue(box().all.single().isRead)
        assertEquals("0", profileBadge(main))
    }

    @Test
    fun openingAPushShowsItInADialog() {
        startMain()
        val id = push("Смена")
        // Opening by the id just returned must succeed, and the push's message then appears in a
        // dialog.
        assertTrue(OneSignal.openNotification(id))
        AppRun.await { true }
        assertNotNull(findText(ShadowDialog.getLatestDialog().window!!.decorView, "Смена text"))
    }

    @Test
    fun inboxListsNewestFirstAndDetailMarksRead() {
        push("Первое")
        push("Второе")
        val history = openInbox()
        // The test expects the inbox's RecyclerView to be the first child of the content view and
        // finds it by that position.
        val list = history.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        // Newest first: the second push delivered is the top row.
        assertEquals(listOf("Второе", "Первое"), (0 until list.childCount).map { rowTitle(list, it) })
        // The top row, still unread at this point, is expected to carry a plain colour background.
        assertTrue(list.getChildAt(0).background is ColorDrawable)

        list.getChildAt(0).performClick()
        val detail = AppRun.next(history)
        assertEquals(NotificationDetailActivity::class.java, detail.javaClass)
        val content = detail.window.decorView
        listOf("Второе", "Второе text", sdfDotted.format(Date())).forEach { assertNotNull(it, findText(content, it)) }
        // Reversed, box().all lines up with the inbox order, second push first; opening its detail
        // marked only that entry read.
        assertEquals(listOf(true, false), box().all.asReversed().map { it.isRead })
    }

    @Test
    fun clearAllAsksFirstThenDeletesEverything() {
        push("Первое")
        push("Второе")
        val history = openInbox()
        assertNotNull((history as AppCompatActivity).supportActionBar)

        shadowOf(history).clickMenuItem(R.id.clear_all)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(2, box().count())

        shadowOf(history).clickMenuItem(R.id.clear_all)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.await { true }
        assertEquals(0, box().count())
        // Confirming empties the store, shows a toast and leaves the list's adapter with no items.
        assertEquals("Уведомления удалены", ShadowToast.getTextOfLatestToast())
        val list = history.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
        assertEquals(0, list.adapter!!.itemCount)
    }

    /** Saves a token the stand-in knows, so the launcher opens the main screen. */
    private fun startMain(): Activity {
        val phone = 998901234567L
        // getOrPut reuses a courier already registered for this number, so openInbox and a direct
        // call share one courier.
        val courier = StandIn.rest.couriers.getOrPut(phone) { CourierServer.Courier(1001L, phone) }
        StandIn.rest.tokens["push-test"] = courier
        SharedPreferenceManager().apply {
            savedToken = "push-test"
            savedDriverId = courier.id
        }
        return AppRun.start().also { assertEquals(MainBottomNavigationActivity::class.java, it.javaClass) }
    }

    /** The profile's "notifications" row, as the courier reaches the inbox. */
    private fun openInbox(): Activity {
        val main = startMain()
        main.findViewById<View>(R.id.tv_notifications).performClick()
        return AppRun.next(main).also { assertEquals(NotificationHistoryActivity::class.java, it.javaClass) }
    }

    private fun profileBadge(main: Activity): String {
        // The bottom bar's first child is its menu view; the test reads the badge on the item at
        // index 2, the profile tab.
        val menu = main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation_view).getChildAt(0) as BottomNavigationMenuView
        return (menu.getChildAt(2) as ViewGroup).findViewById<TextView>(R.id.tv_notification_badge_count).text.toString()
    }

    /**
     * Only rows already attached as children of the list can be read this way.
     */
    private fun rowTitle(list: RecyclerView, i: Int) = list.getChildAt(i).findViewById<TextView>(23).text.toString()

    /**
     * The same depth-first exact-text search as in LoginTest: the first matching TextView, or
     * null.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findText(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
