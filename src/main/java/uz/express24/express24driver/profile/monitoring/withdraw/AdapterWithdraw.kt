/*
 * Binds a fixed list of history items to RecyclerView rows. Each row gets an IncomeViewHolder
 * inflated from its parent's context, and each bind hands the item at that position to the holder.
 */
package uz.express24.express24driver.profile.monitoring.withdraw

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uz.express24.data.model.network.monitoring.MonitoringModel

class AdapterWithdraw(private val list: List<MonitoringModel.ItemsOfHistory>) :
    RecyclerView.Adapter<IncomeViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return IncomeViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: IncomeViewHolder, position: Int) {
        val incomeData: MonitoringModel.ItemsOfHistory = list[position]
        holder.bind(incomeData)
    }
}
