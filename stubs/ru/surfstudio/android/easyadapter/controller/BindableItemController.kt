// Stand-in for ru.surfstudio.android:easyadapter 7.0.1 (not served by the registry): only the members this app calls.
package ru.surfstudio.android.easyadapter.controller

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.surfstudio.android.easyadapter.holder.BindableViewHolder
import java.util.concurrent.atomic.AtomicInteger

/**
 * Makes and binds the view holders of one kind of row. Each controller instance is its own view
 * type in the EasyAdapter.
 */
abstract class BindableItemController<T, H : BindableViewHolder<T>> {

    internal val viewType: Int = nextViewType.getAndIncrement()

    abstract fun createViewHolder(parent: ViewGroup): H

    /** Identity of the row showing [data] (its stable id and the diff's "same item"). */
    protected abstract fun getItemId(data: T): Any

    internal fun itemIdOf(data: T): Any = getItemId(data)

    @Suppress("UNCHECKED_CAST")
    internal fun bind(holder: RecyclerView.ViewHolder, data: T) {
        (holder as BindableViewHolder<T>).bind(data)
    }

    private companion object {
        val nextViewType = AtomicInteger(1)
    }
}
