/*
 * Inflates the profile_monitoring_item_item row for one history entry and fills its reason,
 * amount, date and order id text views.
 */
package uz.express24.express24driver.profile.monitoring.refill

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.monitoring.MonitoringModel.ItemsOfHistory
import uz.express24.express24driver.R

class IncomeViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.profile_monitoring_item_item, parent, false)) {

    /**
     * Looked up once in init and reused for every later bind; each stays null when the layout
     * lacks that id, and bind then skips it.
     */
    private var mReason: TextView? = null
    private var mAmount: TextView? = null
    private var mDate: TextView? = null
    private var mOrderId: TextView? = null

    init {
        mReason = itemView.findViewById(R.id.tv_reason)
        mAmount = itemView.findViewById(R.id.tv_amount_monitoring)
        mDate = itemView.findViewById(R.id.tv_date_monitoring)
        mOrderId = itemView.findViewById(R.id.tv_orderId_monitoring)

    }

    fun bind(incomeData: ItemsOfHistory) {
        // Shows the ru text of the reason; a null reason passes null to the text view, which
        // leaves it empty.
        mReason?.text = incomeData.reason?.ru
        mAmount?.text = incomeData.transactionSum.toString()
        mDate?.text = incomeData.transactionDate
        mOrderId?.text = incomeData.orderId.toString()
    }
}
