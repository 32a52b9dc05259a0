/*
 * Holds one inflated history row and fills its four text views from a history item. The views are
 * looked up once in init, so bind, which runs on every reuse, only sets text.
 */
package uz.express24.express24driver.profile.monitoring.withdraw

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.express24.data.model.network.monitoring.MonitoringModel
import uz.express24.express24driver.R

class IncomeViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.profile_monitoring_withdraw_item, parent, false)) {
    private var mReason: TextView? = null
    private var mAmount: TextView? = null
    private var mDate: TextView? = null
    private var mOrderId: TextView? = null

    init {
        mReason = itemView.findViewById(R.id.tv_reason_withdraw)
        mAmount = itemView.findViewById(R.id.tv_amount_monitoring_withdraw)
        mDate = itemView.findViewById(R.id.tv_date_monitoring_withdraw)
        mOrderId = itemView.findViewById(R.id.tv_orderId_monitoring_withdraw)
    }

    fun bind(incomeData: MonitoringModel.ItemsOfHistory) {
        // If the reason or its ru value is null, the row shows the text "null", because toString
        // on a null value returns that string instead of failing.
        mReason?.text = incomeData.reason?.ru.toString()
        mAmount?.text = incomeData.transactionSum.toString()
        mDate?.text = incomeData.transactionDate
        mOrderId?.text = incomeData.orderId.toString()
    }
}
