// Stand-in for ru.surfstudio.android:easyadapter 7.0.1 (not served by the registry): only the members this app calls.
package ru.surfstudio.android.easyadapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A view holder that shows one data item; bind is called for each item it is given. */
abstract class BindableViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(data: T)
}
