/*
 * Robolectric tests of balance history, period and monthly reports, paged trip history, statistics
 * with their two bottom sheets, and the help screens. Each test fills the courier's account or
 * finished orders, signs in with startMainAs and opens screens with opened. It then waits with
 * AppRun.await while the app loads from StandIn.rest. Pager pages are reached through the
 * adapter's getItem by page, which rows and pageText build on. order builds the JSON for one
 * finished order.
 */
package uz.express24.express24driver

import android.os.Looper
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.time.Duration
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.CourierServer
import standin.StandIn
import uz.express24.data.LanguageManager
import uz.express24.express24driver.orderdetail.OrderDetailActivity
import uz.express24.express24driver.profile.faq.DriverFaqListActivity
import uz.express24.express24driver.profile.faq.mapofvendors.MapOfVendorListActivity
import uz.express24.express24driver.profile.statistics.BottomSheetDialogLimits
import uz.express24.express24driver.profile.statistics.BottomSheetDialogPercentage
import uz.express24.express24driver.profile.statistics.StatisticsActivity
import uz.express24.express24driver.webpage.WebPageActivity
import uz.express24.express24driver.profile.monitoring.MonitoringActivity
import uz.express24.express24driver.report.ReportActivity
import uz.express24.express24driver.report.monthlyreport.MonthlyReportActivity
import uz.express24.express24driver.triphistory.TripHistoryActivity

/** Balance history, reports and trip history, statistics, help. */
@RunWith(RobolectricTestRunner::class)
class ReportTest : StandInTest() {
    /**
     * A fresh courier for each test instance, so finished orders and transactions never carry
     * over.
     */
    private val courier = CourierServer.Courier(1001L, 998901234567L)

    @Before
    fun install() = AppRun.freshInstall()

    @Test
    fun historyTabsSplitTransactionsByType() {
        courier.account.transaction(courier, "refill", 20000, "Пополнение")
        courier.account.transaction(courier, "arrival_bonus_refill", 3000, "Бонус за прибытие", 7)
        courier.account.transaction(courier, "withdraw", 5000, "Вывод средств")
        courier.account.transaction(courier, "penalty", 1000, "Штраф")
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.tv_monitoring).performClick()
        val monitoring = opened(main, MonitoringActivity::class.java)
        val pager = monitoring.findViewById<ViewPager>(R.id.vp_monitoring)
        // The first tab must list two rows and the second one row. The await also covers the pages
        // loading from the server.
        AppRun.await { rows(pager, 0) == 2 }
        pager.currentItem = 1
        AppRun.await { rows(pager, 1) == 1 }
    }

    @Test
    fun reportsSumTheFinishedOrders() {
        val now = LocalDateTime.now()
        // Two orders this month (30000 and 45000), one last month and 27 more three months back
        // (ids 4 to 30). That is 30 in all, enough to fill the trip history beyond its first page.
        courier.finished += order(1, "CASH", 30000, now)
        courier.finished += order(2, "PayMe", 45000, now)
        courier.finished += order(3, "CASH", 12000, now.minusMonths(1))
        (4L..30L).forEach { courier.finished += order(it, "CASH", 10000, now.minusMonths(3)) }
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.tv_report).performClick()
        val report = opened(main, ReportActivity::class.java)
        // Three report pages; page 1 must count the two orders finished now.
        AppRun.await { report.findViewById<ViewPager>(R.id.vp_report).adapter?.count == 3 }
        AppRun.await { pageText(report.findViewById(R.id.vp_report), 1, R.id.tv_report_trip_count) == "2" }

        report.findViewById<View>(R.id.ll_report_for_month).performClick()
        val monthly = opened(report, MonthlyReportActivity::class.java)
        val months = monthly.findViewById<ViewPager>(R.id.vp_month_report)
        // The month pager opens on page 1.
        assertEquals(1, months.currentItem)
        // Page 1 totals this month's orders, 30000 + 45000 = 75000, written with a thousands
        // comma; one of its two orders has the other payment type.
        AppRun.await { pageText(months, 1, R.id.tv_report_total_sum_per_date) == monthly.getString(R.string.with_sum, "75,000") }
        assertEquals("2", pageText(months, 1, R.id.tv_report_trip_count))
        assertEquals("1", pageText(months, 1, R.id.tv_report_payme_count))
        // The column headers' row, then this month's one day.
        val days = page(months, 1).requireView().findViewById<RecyclerView>(R.id.rv_reports_for_month)
        // The list is measured and laid out by hand so that its view holders exist and can be
        // looked up.
        days.measure(0, 0); days.layout(0, 0, 720, 1280)
        assertEquals(2, days.adapter!!.itemCount)
        assertEquals(monthly.getString(R.string.day), days.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tv_report_info_day_of_month).text.toString())

        report.findViewById<View>(R.id.ll_trip_history).performClick()
        val history = opened(report, TripHistoryActivity::class.java) as TripHistoryActivity
        assertEquals(history.getString(R.string.trip_history), history.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val list = history.findViewById<RecyclerView>(R.id.rv_trip_history)
        AppRun.await {
            // The rows are laid out on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            list.findViewHolderForAdapterPosition(0) != null
        }
        // The first page holds 25 of the 30 finished orders.
        assertEquals(25, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(history).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // Row 0 opens order 1 in the detail screen, with the history extra set to 1.
        assertEquals(listOf(1, 1), listOf(detail.getIntExtra("ARG_ORDER_ID", 0), detail.getIntExtra("ARG_SHOW_IN_HISTORY", 0)))
        // Scrolled to its end, the list appends the next page; a further, empty page leaves it as it is.
        list.scrollBy(0, 100_000)
        // The next page adds the remaining 5, making 30.
        AppRun.await { list.adapter!!.itemCount == 30 }
        list.scrollBy(0, 100_000)
        // This check runs right after the scroll, so the load for the further page must start
        // synchronously.
        assertTrue(history.presenter.isLoading)
        AppRun.await { !history.presenter.isLoading }
        assertEquals(30, list.adapter!!.itemCount)
        // With rows present, the centred empty-state text stays hidden, even after an empty page.
        assertEquals(View.GONE, history.findViewById<View>(R.id.tv_trip_history_centered_text).visibility)
    }

    @Test
    fun statisticsRateTheFinishedOrdersAndOpenBothSheets() {
        courier.finished += order(1, "CASH", 30000, LocalDateTime.now())
        // Order 2's real_delivery_ETA of 45 runs past its delivery_ETA of 30, while order 1 keeps
        // 25 against 30: one delivery in two is late.
        courier.finished += order(2, "CASH", 30000, LocalDateTime.now()).put("real_delivery_ETA", 45)
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.tv_statistics).performClick()
        val statistics = opened(main, StatisticsActivity::class.java) as AppCompatActivity
        // Delivery quality 50 %, status accuracy 100 %: 75 % in general, which allows 2 orders.
        AppRun.await { statistics.text(R.id.tv_percent) == "75%" }
        assertEquals("2", statistics.text(R.id.tv_current_limit))

        statistics.findViewById<View>(R.id.ll_actual_percent).performClick()
        AppRun.await { true }
        // Clicking ll_actual_percent adds a BottomSheetDialogLimits and no other bottom sheet.
        assertEquals(listOf(BottomSheetDialogLimits::class.java), sheets(statistics))
        statistics.findViewById<View>(R.id.ll_row_limits).performClick()
        AppRun.await { true }
        val rules = statistics.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogPercentage>().single()
        // The sheet opened from ll_row_limits lists three entries.
        assertEquals(3, rules.requireView().findViewById<RecyclerView>(R.id.rv_statistics).adapter!!.itemCount)
    }

    @Test
    fun statisticsAndReportsRefusedByTheServerEndTheirLoadingWithItsMessage() {
        val main = startMainAs(courier)
        StandIn.rest.tokens.clear() // the server has ended the session: it answers 401
        main.findViewById<View>(R.id.tv_statistics).performClick()
        val statistics = opened(main, StatisticsActivity::class.java)
        AppRun.await { statistics.findViewById<View>(R.id.pb_stat_layout).visibility == View.GONE }
        // The toast carries the server's message as given.
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast())

        main.findViewById<View>(R.id.tv_report).performClick()
        val report = opened(main, ReportActivity::class.java)
        // The report screen hides its progress bar on the error, and so does page 1 of the monthly
        // report.
        AppRun.await { report.findViewById<View>(R.id.pb_vp_report).visibility == View.GONE }
        report.findViewById<View>(R.id.ll_report_for_month).performClick()
        val months = opened(report, MonthlyReportActivity::class.java).findViewById<ViewPager>(R.id.vp_month_report)
        AppRun.await { page(months, 1).view?.findViewById<View>(R.id.pb_report)?.visibility == View.GONE }
    }

    @Test
    fun theLimitsSheetIsBackAfterTheStatisticsScreenIsRecreated() {
        courier.finished += order(1, "CASH", 30000, LocalDateTime.now())
        startMainAs(courier)
        // Built through a controller so that recreate() can stand for a configuration change.
        val controller = Robolectric.buildActivity(StatisticsActivity::class.java).setup()
        AppRun.await { controller.get().text(R.id.tv_percent) == "100%" }
        controller.get().findViewById<View>(R.id.ll_actual_percent).performClick()
        AppRun.await { true }
        controller.recreate() // as a rotation does
        AppRun.await { true }
        // After recreation the fragment manager restores the limits sheet, and only it.
        assertEquals(listOf(BottomSheetDialogLimits::class.java), sheets(controller.get()))
    }

    @Test
    fun helpOpensTheFaqByLanguageTheVendorMapAndTheInstructions() {
        courier.finished += order(1, "CASH", 30000, LocalDateTime.now())
        // Order 2 gets its own latitude and title so the map can show two markers, Store 1 and
        // Second.
        courier.finished += order(2, "CASH", 30000, LocalDateTime.now()).put("storeLatitude", 41.2).put("storeTitle", "Second")
        val main = startMainAs(courier)
        main.findViewById<View>(R.id.tv_help_to_driver).performClick()
        val help = opened(main, DriverFaqListActivity::class.java)
        val list = help.findViewById<ListView>(R.id.lv_driver_faq)

        shadowOf(list).performItemClick(0)
        val faq = opened(help, WebPageActivity::class.java)
        // In the default language, row 0 loads FAQ_RU_URL in the web page screen.
        assertEquals(DriverFaqListActivity.FAQ_RU_URL, shadowOf(faq.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // After switching to uz, the same row passes FAQ_UZ_URL; only the started intent's extra
        // is checked.
        LanguageManager.newLocaledContext(help, "uz")
        shadowOf(list).performItemClick(0)
        assertEquals(DriverFaqListActivity.FAQ_UZ_URL, shadowOf(help).nextStartedActivity.getStringExtra(WebPageActivity.KEY_URL))

        shadowOf(list).performItemClick(1)
        val map = opened(help, MapOfVendorListActivity::class.java) as AppCompatActivity
        val fragment = map.supportFragmentManager.findFragmentById(R.id.map_vendor_of_list) as SupportMapFragment
        var googleMap: GoogleMap? = null
        // getMapAsync hands the map over later, so the await waits for it and for both markers.
        fragment.getMapAsync { googleMap = it }
        AppRun.await { googleMap?.markers?.size == 2 }
        assertEquals(setOf("Store 1", "Second"), googleMap!!.markers.map { it.title }.toSet())

        // Row 2 leaves the app with an ACTION_VIEW intent for INSTRUCTION_URL.
        shadowOf(list).performItemClick(2)
        val instructions = shadowOf(help).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, DriverFaqListActivity.INSTRUCTION_URL), listOf(instructions.action, instructions.dataString))
    }

    private fun sheets(activity: AppCompatActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>().map { it.javaClass }

    /**
     * Gets page i through getItem of either pager adapter kind; any other adapter fails the test.
     */
    private fun page(pager: ViewPager, i: Int): Fragment = when (val adapter = pager.adapter) {
        is FragmentPagerAdapter -> adapter.getItem(i)
        is FragmentStatePagerAdapter -> adapter.getItem(i)
        else -> error("no pages")
    }

    /**
     * null until the page's view, list and adapter exist, so awaits on it keep polling.
     */
    private fun rows(pager: ViewPager, i: Int) =
        page(pager, i).view?.findViewById<RecyclerView>(R.id.rv_monitoring_income)?.adapter?.itemCount

    private fun pageText(pager: ViewPager, i: Int, id: Int) =
        page(pager, i).view?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Builds a finished order, status F, with times in FORMAT: cooking ended 40 minutes and
     * acceptance 50 minutes before finished. Its real ETAs of 8 and 25 are below the planned 10
     * and 30.
     */
    private fun order(id: Long, payment: String, total: Long, finished: LocalDateTime) = JSONObject()
        .put("id", id).put("paymentType", payment).put("totalPrice", total.toString())
        .put("storeTitle", "Store $id").put("storeAddress", "Street $id").put("clientAddress", "Client $id")
        .put("storeLatitude", 41.31).put("storeLogitude", 69.28)
        .put("arrival_ETA", 10).put("delivery_ETA", 30).put("real_arrival_ETA", 8).put("real_delivery_ETA", 25)
        .put("bonus_arrival_soum", 1000).put("bonus_delivery_soum", 2000)
        .put("real_bonus_arrival_soum", 1000).put("real_bonus_delivery_soum", 2000)
        .put("status", "F").put("preOrderDate", "").put("cookingTime", "15")
        .put("cookingFinishTime", finished.minusMinutes(40).format(FORMAT))
        .put("acceptedOrderTime", finished.minusMinutes(50).format(FORMAT))
        .put("statusData", JSONObject().put("date", finished.format(FORMAT)))

    /**
     * A property, so it is set when the instance is constructed, before any test calls order.
     */
    private val FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
}
