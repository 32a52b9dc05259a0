/*
 * Shows the courier's statistics. A Moxy presenter loads the data and calls back
 * showCourierStatistics or showError, and the activity keeps the last response in a field. Two
 * rows open bottom sheets: one with the stat_info percentages and one with the limit rules. Each
 * opens only after a response carrying the part it needs has arrived, so taps before that do
 * nothing.
 */
package uz.express24.express24driver.profile.statistics

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import moxy.ktx.moxyPresenter
import uz.express24.data.model.network.statistics.ResponseStatistics
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.extensions.showToast

class StatisticsActivity : AbstractActivity(), StatisticsView {

    private val presenter by moxyPresenter { StatisticsPresenter() }
    /**
     * Null until showCourierStatistics runs, and the click handlers read it to decide whether a
     * sheet can open.
     */
    var response: ResponseStatistics? = null

    override fun layoutId() = R.layout.statistics_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(R.string.title_statistics)
        findViewById<LinearLayout>(R.id.ll_actual_percent)
            .setOnClickListener {
                // Only stat_info is passed, since that sheet reads nothing else from the response.
                if (response?.stat_info != null) {
                    val dialog = BottomSheetDialogLimits(response?.stat_info)
                    dialog.show(supportFragmentManager, dialog.tag)
                }
            }
        findViewById<LinearLayout>(R.id.ll_row_limits)
            .setOnClickListener {
                if (response?.limitsInfo != null) {
                    // The whole response is passed here, because that sheet reads
                    // limitsInfo.settings from it.
                    val dialog = response?.let { it1 -> BottomSheetDialogPercentage(it1) }
                    if (dialog != null) {
                        dialog.show(supportFragmentManager, dialog.tag)
                    }
                }
            }

    }

    /**
     * Only the spinner is hidden, and the statistics rows are not made visible, so the user sees
     * just the toast.
     */
    override fun showError(message: String) {
        findViewById<ProgressBar>(R.id.pb_stat_layout).visibility = View.GONE
        showToast(message)
    }

    override fun showCourierStatistics(response: ResponseStatistics) {
        // The response is stored first so that the row click handlers can open their sheets from
        // now on.
        this.response = response

        findViewById<ProgressBar>(R.id.pb_stat_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_profile_items).visibility = View.VISIBLE
        // A general percent of 85 shows as "85%", and a missing stat_info or general entry shows
        // "null%".
        findViewById<TextView>(R.id.tv_percent).text = "${response.stat_info?.general?.percent}%"
        findViewById<TextView>(R.id.percentage_of_success_finishing).text = getString(
            R.string.percentage_of_successfully_finished_orders,
            response.stat_info?.orderCount
        )
        // Both values are shown through toString, with no formatting.
        findViewById<TextView>(R.id.tv_num_of_cancelled_orders).text =
            response.numOfCanceledOrders.toString()
        findViewById<TextView>(R.id.tv_current_limit).text =
            response.orderLimit.toString()
        // The colour is applied only when present, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        response.stat_info?.general?.color?.let {
            findViewById<TextView>(R.id.tv_percent)
                .setTextColor(Color.parseColor(it))
        }
    }

}
