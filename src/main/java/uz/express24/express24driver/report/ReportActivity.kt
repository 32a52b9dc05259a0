/*
 * Activity that shows yesterday, today and week reports as swipeable pages and links to the
 * monthly report and trip history screens. It passes the three localized labels to
 * ReportPresenter, which answers through showReportList or showError; each report in the list
 * becomes a FragmentReport page, and the pager then opens on POSITION_TODAY.
 */
package uz.express24.express24driver.report

import android.content.Intent
import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.activity_report.*

import moxy.ktx.moxyPresenter

import uz.express24.domain.models.Report
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.common.ViewPagerAdapter
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.report.monthlyreport.MonthlyReportActivity
import uz.express24.express24driver.triphistory.TripHistoryActivity

class ReportActivity : AbstractActivity(), ReportView {

    private val presenter by moxyPresenter { ReportPresenter() }
    private val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)

    companion object {
        // Page indexes in the pager; only POSITION_TODAY is read here, to pick the starting page.
        const val POSITION_YESTERDAY = 0
        const val POSITION_TODAY = 1
        const val POSITION_WEEK = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val yesterday = getString(R.string.yesterday)
        val today = getString(R.string.today)
        val week = getString(R.string.week)
        presenter.subscribeToWeeklyReport(yesterday, today, week)

        ll_report_for_month.setOnClickListener {
            startActivity(Intent(this, MonthlyReportActivity::class.java))
        }

        ll_trip_history.setOnClickListener {
            startActivity(Intent(this, TripHistoryActivity::class.java))
        }
    }

    override fun showReportList(report: List<Report>) {
        pb_vp_report.visibility = View.GONE

        for (i in report) {
            viewPagerAdapter.addFragment(FragmentReport.newInstance(i))
        }

        // The adapter is set only after every page is added, and the indicator is then tied to the
        // pager.
        vp_report.adapter = viewPagerAdapter
        iv_report.setUpWithViewPager(vp_report)
        vp_report.currentItem = POSITION_TODAY
    }

    override fun showError(message: String) {
        // Hides the pager's progress bar so a failed load does not leave it spinning.
        pb_vp_report.visibility = View.GONE
        showToast(message)
    }

    override fun layoutId() = R.layout.activity_report
}
