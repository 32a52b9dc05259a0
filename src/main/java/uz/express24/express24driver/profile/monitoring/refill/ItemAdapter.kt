/*
 * Shows one WithdrawViewHolder row, with date and order id, per entry of list. Inside each row it
 * nests a vertical list of the sortedList entries through this package's SubAdapter.
 */
package uz.express24.express24driver.profile.monitoring.refill

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory
import uz.express24.express24driver.R

class ItemAdapter(private val list : List<ItemsOfHistory>, private val sortedList : List<ItemsOfHistory>) : RecyclerView.Adapter<WithdrawViewHolder>() {

/**
 * One pool shared by all nested lists, so their row views can be reused across outer rows.
 */
private val viewPool = RecyclerView.RecycledViewPool()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return WithdrawViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: WithdrawViewHolder, position: Int) {
        holder.bind(list[position])



        val layoutManager = LinearLayoutManager(holder.itemView.findViewById<RecyclerView>(R.id.rv_withdraw_list).context, LinearLayoutManager.VERTICAL, false)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_withdraw_list).layoutManager = layoutManager
        // Every outer row gets a new SubAdapter over the same sortedList, so all nested lists show
        // the same entries whatever the outer position.
        holder.itemView.findViewById<RecyclerView>(R.id.rv_withdraw_list).adapter = SubAdapter(sortedList)
        holder.itemView.findViewById<RecyclerView>(R.id.rv_withdraw_list).setRecycledViewPool(viewPool)
    }

    override fun getItemCount():  Int {
        return list.size
    }
}
