/*
 * Row type that shows any String item as a header: it claims every String, inflates
 * item_food_header and writes the text into tv_food_header. Its layout id is also returned as the
 * view type.
 */
package uz.express24.express24driver.orderdetail.foodmenuinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.express24.express24driver.R
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRow
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRowHolder

class FoodMenuRowHeader : RecyclerViewRow {

    /**
     * Every String matches, so items meant for other row types must not be plain Strings.
     */
    override fun `is`(item: Any) = item is String

    override fun holder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_food_header, parent, false)
        return HeaderTextViewHolder(v)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) =
        (holder as HeaderTextViewHolder).bind((item as String))

    override fun type(): Int = R.layout.item_food_header

    private class HeaderTextViewHolder(itemView: View) : RecyclerViewRowHolder<String>(itemView) {

        override fun bind(item: String) {
            // The text is the only thing bound, so a recycled header needs no reset.
            itemView.findViewById<TextView>(R.id.tv_food_header).text = item
        }
    }
}
