package uz.express24.express24driver.common.abstractadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Abstract class for easily implementing RecyclerViewAdapter's with multiple holders.
 */
abstract class AbstractRecyclerViewRowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * [rowSelector] has [RecyclerViewRowSelector] interface
     * which manages all rows
     * */
    protected val rowSelector = RecyclerViewRowSelector()


    private val listOfItems: MutableList<Any> = mutableListOf()

    /**
     * The view type is the type() of the first registered row whose `is` accepts the item; an item
     * no row accepts throws NoSuchRecyclerRowException here.
     */
    override fun getItemViewType(position: Int): Int {
        return rowSelector.getRow(listOfItems[position]).type()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is looked up again by type number, so two rows sharing a type make the first one
        // build holders for both.
        return rowSelector.getRow(viewType).holder(parent)
    }

    override fun getItemCount() = listOfItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = listOfItems[position]
        rowSelector.getRow(item).bind(holder, item)
    }


    /**
     * Adds the specified element to the end of this list.
     **/
    fun add(item: Any) {
        listOfItems.add(item)
        // Every change rebinds the whole list, without item animations.
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents of the list with [items]
     **/
    fun addAll(items: List<Any>) {
        listOfItems.clear()
        listOfItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     *  Removes all elements from this collection.
     */
    fun clearAll() {
        listOfItems.clear()
        notifyDataSetChanged()
    }
}
