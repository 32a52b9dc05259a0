/*
 * Shows history items in a RecyclerView inside an inflated layout and hides its progress bar when
 * the list arrives through the InterfaceWithdraw callback. The callback needs the fragment's view,
 * so callers may invoke it only after onCreateView and before the view is destroyed.
 */
package uz.express24.express24driver.profile.monitoring.withdraw

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.data.model.network.monitoring.ReasonsModel
import uz.express24.express24driver.R
import uz.express24.express24driver.profile.monitoring.adapters.MainAdapter
import uz.express24.express24driver.profile.monitoring.models.HeadingData

class OutcomeFragment : Fragment(), InterfaceWithdraw {

    var mainArrayList = ArrayList<HeadingData>()

    val adapter:MainAdapter by lazy {
        MainAdapter(mainArrayList) {
            val posi = it?.tag as Int
            val example: HeadingData = mainArrayList[posi]
            example.mainHeading?.let { it1 -> Log.e("Clicked !!", it1) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.profile_monitoring_income_layout, container, false)
    }

    override fun showWithdrawList(balanceHistory: List<MonitoringModel.ItemsOfHistory>) {
        // view!! throws if the fragment's view has not been created yet or has already been
        // destroyed.
        view!!.run {
            findViewById<RecyclerView>(R.id.rv_monitoring_income).run {
                layoutManager = LinearLayoutManager(activity)
                // Inside run on the RecyclerView, adapter resolves to the RecyclerView's property
                // and not to the fragment's lazy MainAdapter, so each call installs a fresh
                // AdapterWithdraw for the given list.
                adapter = AdapterWithdraw(balanceHistory)
            }
            findViewById<ProgressBar>(R.id.pb_vp_income).visibility = View.GONE
        }
    }

    override fun showWithdrawReasonsList(reasonBalanceHistory: List<ReasonsModel>) {
    }
}
