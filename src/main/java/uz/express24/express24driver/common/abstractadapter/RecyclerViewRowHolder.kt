package uz.express24.express24driver.common.abstractadapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Abstract class which is used as ViewHolder`s parent
 * to bind widgets of ViewHolder and newItem of the list.
 * **/
abstract class RecyclerViewRowHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /** Bind widgets, i. e. textViews with data **/
    abstract fun bind(item: T)
}
