/*
 * Lists history entries as reason and amount rows inside the nested list of an ItemAdapter row.
 */
package uz.express24.express24driver.profile.monitoring.refill

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory
import uz.express24.express24driver.R

class SubAdapter(private val list: List<ItemsOfHistory>): RecyclerView.Adapter<SubViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SubViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: SubViewHolder, position: Int) {
        // The views are looked up again on each bind. Only the reason's ru text and the
        // transaction sum are shown; date and order id are not set here.
        holder.itemView.findViewById<TextView>(R.id.tv_reason).text = list[position].reason?.ru
        holder.itemView.findViewById<TextView>(R.id.tv_amount_monitoring).text = list[position].transactionSum.toString()
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
