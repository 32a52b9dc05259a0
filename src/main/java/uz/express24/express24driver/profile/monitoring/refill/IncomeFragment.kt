package uz.express24.express24driver.profile.monitoring.refill

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory
import uz.express24.data.model.network.monitoring.ReasonsModel
import uz.express24.express24driver.R

/**
 * Tab 0 of MonitoringActivity: the refill (income) history. The counterpart of OutcomeFragment,
 * on the same page layout.
 */
class IncomeFragment : Fragment(), InterfaceRefill {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.profile_monitoring_income_layout, container, false)
    }

    /**
     * Each call swaps in a fresh adapter and hides the progress bar; ignored while the fragment
     * has no view.
     */
    override fun showRefillList(refillBalanceHistory: List<ItemsOfHistory>) {
        view?.run {
            findViewById<RecyclerView>(R.id.rv_monitoring_income).run {
                layoutManager = LinearLayoutManager(activity)
                adapter = IncomeAdapter(refillBalanceHistory)
            }
            findViewById<ProgressBar>(R.id.pb_vp_income).visibility = View.GONE
        }
    }

    override fun showReasonsRefillList(refillReasonsList: List<ReasonsModel>) {
    }
}
