/*
 * Row type for key/value lines given as Pair<String, String>, such as a meal's name and price. Its
 * holder records the layout's default text sizes, value color and value typeface once, at
 * construction. On each bind it either applies special styling or restores those defaults, so a
 * recycled view keeps none of the previous row's styling. Highlighted keys enlarge both texts, and
 * highlighted values are tinted and bold.
 */
package uz.express24.express24driver.orderdetail.foodmenuinfo

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import uz.express24.express24driver.R
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRow
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRowHolder
import uz.express24.express24driver.extensions.lazyNotThreadSafe

class FoodMenuRowItem : RecyclerViewRow {

    /**
     * This claims every Pair, whatever its component types.
     */
    override fun `is`(item: Any) = item is Pair<*, *>

    override fun holder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_food_menu, parent, false)
        return FoodMenuViewHolder(v)
    }

    @Suppress("UNCHECKED_CAST")
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) =
        (holder as FoodMenuViewHolder).bind(item as Pair<String, String>)

    override fun type(): Int = R.layout.item_food_menu

    class FoodMenuViewHolder(itemView: View) : RecyclerViewRowHolder<Any>(itemView) {

        /**
         * These keys, matched by exact text against the pair's first element, get enlarged key and
         * value text.
         */
        private val specialLeftItems: List<String> by lazyNotThreadSafe {
            listOf(
                context.getString(R.string.take_from_client),
                context.getString(R.string.pay_to_the_restaurant)
            )
        }

        /**
         * This maps a value's exact text to the color it is tinted with.
         */
        private val specialRightItems: Map<String, Int> by lazyNotThreadSafe {
            mapOf(
                context.getString(R.string.cash) to R.color.colorGreen,
                context.getString(R.string.payme) to R.color.colorBlue
            )
        }

        private val context: Context
            inline get() = itemView.context

        /**
         * These are read from the freshly inflated layout before any bind changes them, so the
         * else branches can undo the special styling.
         */
        private val defaultKeySize =
            itemView.findViewById<TextView>(R.id.tv_food_menu_key).textSize
        private val defaultValueSize =
            itemView.findViewById<TextView>(R.id.tv_food_menu_value).textSize
        private val defaultValueColors =
            itemView.findViewById<TextView>(R.id.tv_food_menu_value).textColors
        private val defaultValueTypeface =
            itemView.findViewById<TextView>(R.id.tv_food_menu_value).typeface

        /**
         * This bridges the generic RecyclerViewRowHolder<Any> contract to the typed overload;
         * FoodMenuItemWithMoreDetails calls the typed overload directly.
         */
        @Suppress("UNCHECKED_CAST")
        override fun bind(item: Any) = bind(item as Pair<String, String>)

        fun bind(item: Pair<String, String>) {

            if (specialLeftItems.contains(item.first)) {
                // setTextSize(float) takes sp, while the restore path passes the pixel value that
                // textSize returned.
                itemView.findViewById<TextView>(R.id.tv_food_menu_key).textSize = 20f
                itemView.findViewById<TextView>(R.id.tv_food_menu_value).textSize = 20f
            } else {
                itemView.findViewById<TextView>(R.id.tv_food_menu_key)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultKeySize)
                itemView.findViewById<TextView>(R.id.tv_food_menu_value)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultValueSize)
            }

            // For example, a value equal to the cash string turns green and bold; any other value
            // gets the original color list and typeface back.
            if (specialRightItems.containsKey(item.second)) {
                itemView.findViewById<TextView>(R.id.tv_food_menu_value).setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        specialRightItems[item.second]!!
                    )
                )
                // With a null typeface, Android uses its default typeface in bold.
                itemView.findViewById<TextView>(R.id.tv_food_menu_value).setTypeface(
                    null,
                    Typeface.BOLD
                )
            } else {
                itemView.findViewById<TextView>(R.id.tv_food_menu_value)
                    .setTextColor(defaultValueColors)
                itemView.findViewById<TextView>(R.id.tv_food_menu_value)
                    .setTypeface(defaultValueTypeface)
            }

            // The text is set after styling, and styling never depends on the previous text.
            itemView.findViewById<TextView>(R.id.tv_food_menu_key).text = item.first
            itemView.findViewById<TextView>(R.id.tv_food_menu_value).text = item.second
        }
    }

}
