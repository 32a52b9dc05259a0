/*
 * Binds a header row. The TextView is looked up once when the holder is built, so each onBind only
 * replaces its text.
 */
package uz.express24.express24driver.orderlist.allorder.recycler

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R

class OrderHeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
    private val textView = view.findViewById<TextView>(R.id.header_text_view)
    fun onBind(title: String) {
        textView.text = title
    }
}
