/*
 * Inflates a withdraw_item row and shows the date and order id of one history entry; ItemAdapter
 * fills the row's nested list separately.
 */
package uz.express24.express24driver.profile.monitoring.refill

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory
import uz.express24.express24driver.R

class WithdrawViewHolder (inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.withdraw_item, parent, false)) {

    /**
     * Found once in init; either field stays null if withdraw_item lacks its id, and bind then
     * leaves that view untouched.
     */
    private var mDate: TextView? = null
    private var mOrderId: TextView? = null

    init {
        mDate = itemView.findViewById(R.id.tv_date_monitoring_withdraw)
        mOrderId = itemView.findViewById(R.id.tv_orderId_monitoring_withdraw)

    }

    fun bind(incomeData: ItemsOfHistory) {

        mDate?.text = incomeData.transactionDate
        mOrderId?.text = incomeData.orderId.toString()
    }
}
