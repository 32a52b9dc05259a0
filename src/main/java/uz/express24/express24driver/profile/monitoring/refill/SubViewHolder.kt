package uz.express24.express24driver.profile.monitoring.refill

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R

/**
 * Row of the nested list SubAdapter fills: a reason (tv_reason) and an amount
 * (tv_amount_monitoring), which SubAdapter looks up on each bind.
 */
class SubViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.withdraw_subitem, parent, false))
