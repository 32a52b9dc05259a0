// Stand-in for ru.surfstudio.android:easyadapter 7.0.1 (not served by the registry): only the members this app calls.
package ru.surfstudio.android.easyadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.surfstudio.android.easyadapter.controller.BindableItemController

/**
 * A RecyclerView adapter whose rows are (controller, data) pairs: the controller makes the view
 * holder for its view type and binds the data to it. A new list is diffed against the shown one
 * (same item = same controller and equal getItemId; same content = equal data), so only changed
 * rows are notified. With stable ids the row id comes from the controller's getItemId.
 */
open class EasyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class Item<T>(val controller: BindableItemController<T, *>, val data: T) {
        val id: Any get() = controller.itemIdOf(data)

        fun bind(holder: RecyclerView.ViewHolder) = controller.bind(holder, data)
    }

    private var items: List<Item<*>> = emptyList()
    private val controllers = HashMap<Int, BindableItemController<*, *>>()

    /** Shows [data], every item bound through [controller]. */
    fun <T> setData(data: Collection<T>, controller: BindableItemController<T, *>) {
        controllers[controller.viewType] = controller
        val old = items
        val new: List<Item<*>> = data.map { Item(controller, it) }
        items = new
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size

            override fun getNewListSize() = new.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val o = old[oldItemPosition]
                val n = new[newItemPosition]
                return o.controller === n.controller && o.id == n.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                old[oldItemPosition].data == new[newItemPosition].data
        }).dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].controller.viewType

    override fun getItemId(position: Int): Long {
        val item = items[position]
        return (item.controller.viewType.toLong() shl 32) or (item.id.hashCode().toLong() and 0xffffffffL)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        controllers[viewType]?.createViewHolder(parent)
            ?: throw IllegalStateException("no controller for view type $viewType")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].bind(holder)
    }
}
