/*
 * Shows a list of ItemsOfHistory entries, each in an IncomeViewHolder that inflates its own row
 * and copies the entry's fields into it in bind.
 */
package uz.express24.express24driver.profile.monitoring.refill

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory

class IncomeAdapter(private val list: List<ItemsOfHistory>) :
    RecyclerView.Adapter<IncomeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return IncomeViewHolder(inflater, parent)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Binding is left fully to the holder, so this adapter only maps positions to list entries.
     */
    override fun onBindViewHolder(holder: IncomeViewHolder, position: Int) {
        holder.bind(list[position])
    }
}
