/*
 * Renders a vertical list of heading rows, each showing its mainHeading text above a nested
 * RecyclerView that lists that heading's sub items through SubAdapter. All rows share one click
 * listener, which can read the row's position from the view tag to find the HeadingData that was
 * tapped. The nested lists share one view pool and each gets a divider decoration once.
 */
package uz.express24.express24driver.profile.monitoring.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R
import uz.express24.express24driver.profile.monitoring.decorator.DividerItemDecorator
import uz.express24.express24driver.profile.monitoring.models.HeadingData

class MainAdapter(
    val mainHeadingData: ArrayList<HeadingData>,
    val clickListener: View.OnClickListener
) :
    RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    /**
     * Shared by every nested sub-list so that sub item views scrolled out of one row can be reused
     * in another instead of being inflated again.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.profile_monitoring_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The row position is kept as the tag so the click listener can tell rows apart
        holder.itemView.tag = position

        holder.itemView.setOnClickListener(clickListener)

        holder.tvDate?.text = mainHeadingData[position].mainHeading

        // A fresh SubAdapter and layout manager are set on every bind because a recycled row may
        // have shown a different heading before.
        val subAdapter = SubAdapter(mainHeadingData[position])
        val layoutManager =
            LinearLayoutManager(
                holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_monitoring).context,
                LinearLayoutManager.VERTICAL,
                false
            )
        holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_monitoring).layoutManager =
            layoutManager
        holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_monitoring).adapter = subAdapter
        holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_monitoring)
            .setRecycledViewPool(viewPool)
        val dividerItemDecoration = DividerItemDecorator(
            ContextCompat.getDrawable(
                holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_monitoring).context,
                R.drawable.horizontal_divider
            )
        )
        val rvSubMonitoring = holder.itemView.findViewById<RecyclerView>(R.id.rv_sub_monitoring)
        // Rows are recycled, so without this check each rebind would stack another divider onto
        // the same nested list; when one is already present, the decoration built above is simply
        // dropped.
        if (rvSubMonitoring.itemDecorationCount == 0) {
            rvSubMonitoring.addItemDecoration(dividerItemDecoration)
        }
    }

    override fun getItemCount(): Int = mainHeadingData.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Null when the inflated layout has no tv_date_monitoring view; the bind then skips
         * setting the heading text.
         */
        val tvDate: TextView? = view.findViewById(R.id.tv_date_monitoring)
    }

}
