/*
 * Lists the sub items of one HeadingData, binding each SubHeadingData's subHeading into the text
 * view of the shared ViewHolder; MainAdapter creates one per heading row.
 */
package uz.express24.express24driver.profile.monitoring.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R
import uz.express24.express24driver.profile.monitoring.models.HeadingData

class SubAdapter(
    val subHeadingData: HeadingData
) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.profile_monitoring_item_item,
                parent,
                false
            )
        )
    }

    /**
     * The row count follows subData, so an empty subData shows no rows under the heading.
     */
    override fun getItemCount(): Int = subHeadingData.subData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvSubType?.text = subHeadingData.subData[position].subHeading
    }

}
