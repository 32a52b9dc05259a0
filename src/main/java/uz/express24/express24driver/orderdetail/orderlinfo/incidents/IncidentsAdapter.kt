/*
 * Renders the incidents as radio buttons in a RecyclerView and keeps a single selection across
 * rows. checkedIndex on the adapter holds the selected position, and each holder checks its button
 * only when its bound position matches. On a click, the holder hands a copy of its item to the
 * callback, stores its position as checkedIndex, and redraws every row so the previous choice
 * unchecks.
 */
package uz.express24.express24driver.orderdetail.orderlinfo.incidents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import uz.express24.data.model.network.incidents.IncidentsViewRenderer
import uz.express24.express24driver.R

class IncidentsAdapter(
    private val list: List<IncidentsViewRenderer>,
    private val onItemClicked: (IncidentsViewRenderer) -> Unit
) :
    RecyclerView.Adapter<IncidentsAdapter.ViewHolder>() {
    /**
     * -1 means nothing is selected, so no row starts checked.
     */
    private var checkedIndex: Int = -1

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rbInc: RadioButton
        private var index = 0
        fun onBind(item: IncidentsViewRenderer) {
            // Records the position at bind time so the click listener can save it as the
            // selection.
            index = bindingAdapterPosition
            rbInc.id = item.id
            rbInc.text = item.title
            // Only the row matching checkedIndex is checked; a full rebind therefore clears every
            // other row.
            rbInc.isChecked = index == checkedIndex
        }

        init {
            rbInc = itemView.findViewById(R.id.rb_id)
            // The listener is attached once per holder and reads the current position when
            // clicked, so it still works after the holder is reused.
            rbInc.setOnClickListener {
                onItemClicked.invoke(
                    list[position].run {
                        IncidentsViewRenderer(
                            comment_required,
                            id,
                            title
                        )
                    }
                )
                checkedIndex = index
                // The full rebind is what unchecks the previously selected button.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ll_item_incidents,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
