/*
 * Shows daily reports for recent months as tabs in a pager. onCreate builds one FragmentReport
 * page per month, from NUMBER_OF_MONTH_AGO months back up to the current month. Each page gets the
 * year and the lowercase US-English month name as arguments, and its tab is titled with the month
 * name in the device locale. The pager then opens on the last page, which is the current month.
 * The close menu item returns to MainBottomNavigationActivity and finishes this screen.
 */
package uz.express24.express24driver.report.monthlyreport

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.common.ViewPagerStateAdapter
import uz.express24.express24driver.custom.ViewPagerFixed
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.report.FragmentReport

class MonthlyReportActivity : AbstractActivity() {
    override fun layoutId() = R.layout.activity_month_report

    private val viewPagerStateAdapter = ViewPagerStateAdapter(supportFragmentManager)
    private val calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // With NUMBER_OF_MONTH_AGO = -1 the range is -1 and 0, which gives two pages, last month
        // then this month. Resetting to Date() on each pass keeps the offsets from adding up. The
        // year is read after add, so in January the first page gets December of the previous year.
        for (i in NUMBER_OF_MONTH_AGO until 1) {
            calendar.time = Date()
            calendar.add(Calendar.MONTH, i)

            val month = calendar.get(Calendar.MONTH)
            viewPagerStateAdapter.addFragment(
                FragmentReport.newInstance(
                    calendar.get(Calendar.YEAR).toString(),
                    extractMonth(month, Locale.US).toLowerCase()
                ),
                extractMonth(month, Locale.getDefault())
            )
        }

        findViewById<ViewPagerFixed>(R.id.vp_month_report).adapter = viewPagerStateAdapter
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPagerFixed>(R.id.vp_month_report))
        // Pages were added oldest first, so index count - 1 is the current month.
        findViewById<ViewPagerFixed>(R.id.vp_month_report).currentItem = viewPagerStateAdapter.count - 1
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.trash) {
            val intent = Intent(applicationContext, MainBottomNavigationActivity::class.java)
            // If MainBottomNavigationActivity is already in the task, CLEAR_TOP removes the
            // activities above it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Converts a zero-based month index into the full month name for the given locale.
    private fun extractMonth(month: Int, locale: Locale): String {
        // Calendar.MONTH is zero-based but the "MM" pattern counts from 1, so inc is needed. For
        // example, 0 becomes "1", which parses as January and formats as "January" under
        // Locale.US.
        val parse = SimpleDateFormat("MM", locale).parse((month.inc()).toString())
        return SimpleDateFormat("MMMM", locale).format(parse)
    }

    companion object {
        /**
         * The oldest month offset, counted back from the current month. The loop runs from here up
         * to 0.
         */
        private const val NUMBER_OF_MONTH_AGO = -1
    }
}
