/*
 * Shows the driver's balance history in two tabs of a pager: a refill fragment first and a
 * withdraw fragment second, each marked by an icon. A Moxy presenter loads the history once and
 * delivers it through showBalanceHistory. That method sorts the items by transaction type and
 * hands each list to whichever attached fragment implements the matching interface.
 */
package uz.express24.express24driver.profile.monitoring

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import moxy.ktx.moxyPresenter
import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.data.model.network.monitoring.ReasonsModel
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.custom.ViewPagerFixed
import uz.express24.express24driver.profile.monitoring.adapters.IncomeFragmentAdapter
import uz.express24.express24driver.profile.monitoring.refill.IncomeFragment
import uz.express24.express24driver.profile.monitoring.refill.InterfaceRefill
import uz.express24.express24driver.profile.monitoring.withdraw.InterfaceWithdraw
import uz.express24.express24driver.profile.monitoring.withdraw.OutcomeFragment

class MonitoringActivity : AbstractActivity(), MonitoringView {

    /**
     * moxyPresenter binds the presenter to this screen's Moxy delegate, so the same instance and
     * its queued view commands outlive activity recreation.
     */
    private val presenter: MonitoringPresenter by moxyPresenter { MonitoringPresenter() }

    override fun layoutId(): Int = R.layout.profile_monitoring_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_monitoring))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupTabLayout()
    }

    override fun showBalanceHistory(balanceHistory: MonitoringModel) {
        val withdrawList = arrayListOf<MonitoringModel.ItemsOfHistory>()
        val refillList = arrayListOf<MonitoringModel.ItemsOfHistory>()
        // When items is null, both lists stay empty. A transaction type outside the listed strings
        // goes to neither list; for example, a "withdraw" item lands only in withdrawList and a
        // "delivery_bonus_refill" item only in refillList.
        balanceHistory.items?.forEach {
            when(it.transactionType){
                "withdraw" -> withdrawList.add(it)
                "refill", "arrival_bonus_refill", "delivery_bonus_refill" -> refillList.add(it)
            }
        }
        // Only fragments the fragment manager holds at this moment receive the lists, so a
        // fragment the pager has not created yet misses this delivery.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is InterfaceWithdraw -> {
                    it.showWithdrawList(withdrawList)
                }
                is InterfaceRefill -> {
                    it.showRefillList(refillList)
                }
            }
        }
    }

    override fun showBalanceReasons(balanceReasonsModel: List<ReasonsModel>) {
        val withdrawList = arrayListOf<ReasonsModel>()
        val refillList = arrayListOf<ReasonsModel>()
        supportFragmentManager.fragments.forEach {
            when (it) {
                is InterfaceWithdraw -> {
                    it.showWithdrawReasonsList(withdrawList)
                }
                is InterfaceRefill -> {
                    it.showReasonsRefillList(refillList)
                }
            }
        }
    }

    private fun setupTabLayout() {
        // Adapter order sets tab order: IncomeFragment becomes tab 0 with the plus icon, and
        // OutcomeFragment becomes tab 1 with the minus icon.
        val adapter = IncomeFragmentAdapter(supportFragmentManager)
        adapter.addFragment(IncomeFragment(), "")
        adapter.addFragment(OutcomeFragment(), "")
        findViewById<ViewPagerFixed>(R.id.vp_monitoring).adapter = adapter
        findViewById<TabLayout>(R.id.tl_monitoring).setupWithViewPager(findViewById<ViewPagerFixed>(R.id.vp_monitoring))
        // Icons are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would drop icons set earlier.
        findViewById<TabLayout>(R.id.tl_monitoring).getTabAt(0)?.setIcon(R.drawable.ic_plus_2)
        findViewById<TabLayout>(R.id.tl_monitoring).getTabAt(1)?.setIcon(R.drawable.ic_minus)
    }
}
