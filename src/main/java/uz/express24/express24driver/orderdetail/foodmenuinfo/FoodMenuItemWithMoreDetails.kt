/*
 * Row type for a Meal that has extra detail strings. It inflates one layout that holds a name and
 * price line plus a nested two-column grid. The outer holder passes the name and price line, as a
 * Pair, to FoodMenuRowItem's holder over the same view. It then builds a new inner adapter on
 * every bind and fills it with the meal's detail strings. A Meal is not a Pair, so this row and
 * FoodMenuRowItem never claim the same item.
 */
package uz.express24.express24driver.orderdetail.foodmenuinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uz.express24.domain.models.Meal
import uz.express24.express24driver.R
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRow
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRowHolder

class FoodMenuItemWithMoreDetails : RecyclerViewRow {

    /**
     * A Meal whose detail list is empty is not matched here.
     */
    override fun `is`(item: Any) = item is Meal && item.moreDetailAboutMeal.isNotEmpty()

    override fun holder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_food_menu_with_more_details,
                parent,
                false
            )
        // The delegate shares this view, so item_food_menu_with_more_details must contain
        // tv_food_menu_key and tv_food_menu_value, which FoodMenuViewHolder reads when it is
        // constructed.
        val delegatedHolder = FoodMenuRowItem.FoodMenuViewHolder(v)
        return FoodMenuItemWithMoreDetailsHolder(v, delegatedHolder)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) =
        (holder as FoodMenuItemWithMoreDetailsHolder).bind(item as Meal)

    override fun type(): Int = R.layout.item_food_menu_with_more_details

    private class FoodMenuItemWithMoreDetailsHolder(
        itemView: View,
        val delegatedFoodMenuRowItemHolder: FoodMenuRowItem.FoodMenuViewHolder
    ) : RecyclerViewRowHolder<Meal>(itemView) {

        override fun bind(item: Meal) {
            // For example, name "Soup" with quantity 2 gives the key "Soup x2", and the value is
            // the with_sum string formatted with the price.
            delegatedFoodMenuRowItemHolder.bind(
                "${item.name} x${item.quantity}" to itemView.context.getString(
                    R.string.with_sum,
                    item.price
                )
            )

            // A fresh adapter and layout manager are attached on every bind, so the grid keeps no
            // state from the meal this view showed before.
            val adapter =
                FoodMenuAdapterWithMoreDetails()
            itemView.findViewById<RecyclerView>(R.id.rv_food_menu_with_more_details).adapter =
                adapter
            itemView.findViewById<RecyclerView>(R.id.rv_food_menu_with_more_details).layoutManager =
                GridLayoutManager(itemView.context, 2)
            adapter.addAll(item.moreDetailAboutMeal)
        }

    }

    private class FoodMenuAdapterWithMoreDetails :
        RecyclerView.Adapter<FoodMenuViewHolderWithMoreDetail>() {

        private val moreDetails = mutableListOf<String>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FoodMenuViewHolderWithMoreDetail {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_food_menu_with_more_details_info, parent, false)
            return FoodMenuViewHolderWithMoreDetail(v)
        }

        override fun getItemCount(): Int = moreDetails.size

        override fun onBindViewHolder(holder: FoodMenuViewHolderWithMoreDetail, position: Int) =
            holder.bind(moreDetails[position])

        /**
         * This replaces the list instead of appending to it, then redraws the whole grid.
         */
        fun addAll(moreDetails: List<String>) {
            this.moreDetails.clear()
            this.moreDetails.addAll(moreDetails)
            notifyDataSetChanged()
        }
    }

    private class FoodMenuViewHolderWithMoreDetail(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(moreDetailsText: String) {
            itemView.findViewById<TextView>(R.id.tv_food_menu_with_more_detail_info).text =
                moreDetailsText
        }
    }
}
