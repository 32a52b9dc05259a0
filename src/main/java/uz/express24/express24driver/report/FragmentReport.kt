/*
 * Fragment that shows either one report's totals or a month's list of daily reports, depending on
 * which factory built it. The single-report factory stores the report as an argument, and
 * onViewCreated renders it at once; the year/month factory stores strings that are handed to
 * ReportPresenter. The presenter answers through the ReportView callbacks: showReportList fills
 * the RecyclerView adapter with a header row and the items, showReport fills the summary fields,
 * and showError hides the progress bar and shows a toast.
 */
package uz.express24.express24driver.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.NumberFormat
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_report.view.*

import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

import uz.express24.domain.models.Report
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.addArguments
import uz.express24.express24driver.extensions.nullableArgument
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.report.monthlyreport.MonthlyReportListAdapter

class FragmentReport : MvpAppCompatFragment(), ReportView {

    /**
     * Arguments stay null for whichever factory was not used, so a fragment built with one has no
     * year or month and one built with the other has no report.
     */
    private val report by nullableArgument<Report>(ARG_REPORT)
    private val currentYear by nullableArgument<String>(ARG_CURRENT_YEAR)
    private val month by nullableArgument<String>(ARG_MONTH)
    private val monthlyReportListAdapter = MonthlyReportListAdapter()

    private val presenter by moxyPresenter { ReportPresenter() }

    companion object {
        private const val ARG_REPORT = "ARG_REPORT"
        private const val ARG_CURRENT_YEAR = "ARG_YEAR"
        private const val ARG_MONTH = "ARG_MONTH"

        fun newInstance(report: Report): Fragment {
            return FragmentReport().addArguments {
                putSerializable(ARG_REPORT, report)
            }
        }

        fun newInstance(currentYear: String, month: String): Fragment {
            return FragmentReport().addArguments {
                putString(ARG_CURRENT_YEAR, currentYear)
                putString(ARG_MONTH, month)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().rv_reports_for_month.run {
            layoutManager = LinearLayoutManager(context)
            adapter = monthlyReportListAdapter

            val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                // The non-null assertion throws if the divider drawable cannot be loaded.
                setDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.horizontal_divider
                    )!!
                )
            }

            addItemDecoration(divider)
        }

        report?.let { showReport(it) }
        // Called in both modes; year and month are passed through even when null, as in the
        // single-report mode.
        presenter.subscribeToMonthlyReport(currentYear, month)

    }

    override fun showReportList(report: List<Report>) {
        // Clearing first keeps repeated deliveries from appending to an earlier list.
        monthlyReportListAdapter.clearAll()

        if (isAdded) {
            requireView().view_report_horizontal_divider.visibility = View.VISIBLE
            // Column headers row
            monthlyReportListAdapter.add(
                Report(
                    "", getString(R.string.cash),
                    "", getString(R.string.trips),
                    "", getString(R.string.payme), "", getString(R.string.day)
                )
            )
        }

        // Items are appended even when the fragment is not added, in which case the header row is
        // missing.
        report.forEach(monthlyReportListAdapter::add)
    }

    override fun showError(message: String) {
        if (isAdded) {
            requireView().pb_report.visibility = View.GONE
            showToast(message)
        }
    }

    override fun showReport(report: Report) {
        if (isAdded) {
            requireView().pb_report.visibility = View.GONE

            // An empty day label hides the field instead of showing blank text.
            if (report.reportDay.isNotEmpty()) {
                requireView().tv_report_report_day.text = report.reportDay
            } else {
                requireView().tv_report_report_day.visibility = View.GONE
            }

            // Locale.US formatting groups thousands with commas, so a total of 1234567 becomes
            // 1,234,567 before being placed into the with_sum string.
            requireView().tv_report_total_sum_per_date.text = getString(
                R.string.with_sum, NumberFormat.getInstance(
                    Locale.US
                ).format(report.totalSum.toLong()
                ))

            requireView().tv_report_trip_count.text = report.tripCount
            requireView().tv_report_cash_count.text = report.cashCount
            requireView().tv_report_payme_count.text = report.paymeCount
        }
    }
}
