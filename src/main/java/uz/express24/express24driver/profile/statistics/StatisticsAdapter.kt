/*
 * Binds a fixed list of StatisticsViewRenderer items to rows of ll_item_statistics, putting each
 * item's text into the subtitle view and its itemOrder into the number view. ViewHolder looks up
 * both views once per row, and they are reused each time the row is rebound to another position.
 */
package uz.express24.express24driver.profile.statistics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.statistics.StatisticsViewRenderer
import uz.express24.express24driver.R

class StatisticsAdapter(
    private val list: List<StatisticsViewRenderer>
) : RecyclerView.Adapter<StatisticsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ll_item_statistics,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val stats = list[position]
        // txtSub already is tv_subtitle_lim, and findViewById returns the view itself when its own
        // id matches, so this sets txtSub's text.
        holder.txtSub.findViewById<TextView>(R.id.tv_subtitle_lim).text = stats.text
        holder.txtLimNum.text = stats.itemOrder.toString()
    }

    /**
     * The row count follows the list, so an empty list shows no rows.
     */
    override fun getItemCount() = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtSub: TextView = itemView.findViewById(R.id.tv_subtitle_lim)
        val txtLimNum: TextView = itemView.findViewById(R.id.tv_limit_number)
    }

}
