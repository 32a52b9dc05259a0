package uz.express24.express24driver.common.abstractadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A single row kind of [AbstractRecyclerViewRowAdapter].
 *
 * By working with objects of this class, we are taking some risks,
 * because some methods of this class should be overriden really carefully
 * (i. e. [RecyclerViewRow.is] and [RecyclerViewRow.holder] method)
 * in order not to cause many exceptions
 */
interface RecyclerViewRow {

    /**
     * It should return the current row's type. The type of rows should be unique,
     * otherwise get methods will get unexpected rows and will raise exception.
     **/
    fun type(): Int

    /**
     *  Should show, hide views, bind them with their item
     **/
    fun bind(holder: RecyclerView.ViewHolder, item: Any)

    /**
     * It checks if list item belongs to this row or not.
     * ATTENTION: List item can be any of the items added into RecyclerViewAdapter
     * before. Rows are asked in the order they were added, and the first row
     * that accepts the item is used for it.
     **/
    fun `is`(item: Any): Boolean

    /**
     * The holder built here must be the kind this row's bind expects, because the adapter pairs
     * them only through a matching type().
     */
    fun holder(parent: ViewGroup): RecyclerView.ViewHolder
}
