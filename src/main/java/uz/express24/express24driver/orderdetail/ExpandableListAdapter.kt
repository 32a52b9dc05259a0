/*
 * Backs an ExpandableListView where each detail key is a group with exactly one child, its value.
 * The constructor copies the input into an insertion-ordered map, dropping blank values and the
 * placeholder text. It then snapshots that map's keys as the group titles. Every getter looks up a
 * title by group position, then finds its value in the map. Group views rotate an arrow to match
 * the expanded state.
 */
package uz.express24.express24driver.orderdetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import uz.express24.express24driver.R

/**
 * Adapter class for ExpandableListView
 * @param mapOfDetail order details information map will be listed
 **/
class ExpandableListAdapter(mapOfDetail: Map<String, String>) : BaseExpandableListAdapter() {

    /**
     * LinkedHashMap keeps the input map's iteration order, so group positions follow it.
     */
    private val expandableListDetail = LinkedHashMap<String, String>()
    private val expandableListTitle: List<String>

    init {
        ignoreNullOrEmptyValues(mapOfDetail)
        // Must run after filtering: titles taken from the raw map could name keys with no entry,
        // and the !! in getChild would throw.
        expandableListTitle = ArrayList(expandableListDetail.keys)
    }

    override fun getGroup(listPosition: Int): String {
        return expandableListTitle[listPosition]
    }

    override fun getChild(listPosition: Int, expandedListPosition: Int): String {
        // Ignores the child position because each group has one child. A title always has an
        // entry, since titles come from this map's own keys.
        return expandableListDetail[expandableListTitle[listPosition]]!!
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        listPosition: Int, isExpanded: Boolean, nullableConvertView: View?,
        parent: ViewGroup
    ): View {
        val listTitle = getGroup(listPosition)
        val convertView =
            nullableConvertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.elv_order_group, null)
        val titleTextView = convertView.findViewById<TextView>(R.id.tv_order_detail_elv_group)

        val arrow =
            convertView.findViewById<ImageView>(R.id.iv_arrow_order_group)

        // Views are recycled, so the angle is set on every bind: 90 degrees when expanded, 0 when
        // collapsed, over 100 ms.
        when (isExpanded) {
            true -> animateArrow(arrow, 90f)
            else -> animateArrow(arrow, 0f)
        }
        titleTextView.text = listTitle
        return convertView
    }

    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        nullableConvertView: View?,
        parent: ViewGroup
    ): View {
        val expandedListText = getChild(listPosition, expandedListPosition)
        val convertView =
            nullableConvertView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.elv_order_item, null)
        val expandedListTextView = convertView.findViewById<TextView>(R.id.tv_order_detail_elv_item)
        expandedListTextView.text = expandedListText
        return convertView
    }

    override fun getChildrenCount(listPosition: Int): Int {
        return 1
    }

    override fun getGroupCount(): Int {
        return expandableListTitle.size
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

    private fun animateArrow(arrow: ImageView, angel: Float) {
        arrow.animate()
            .rotation(angel)
            .setDuration(100)
            .start()
    }

    private fun ignoreNullOrEmptyValues(mapOfDetail: Map<String, String>) {
        for ((key, value) in mapOfDetail) {
            // Keeps a value only if it has non-whitespace text and differs from the placeholder.
            // For example, "  " is dropped, so its key gets no group.
            if (value.isNotBlank() && value != "Не указанно") {
                expandableListDetail[key] = value
            }
        }
    }
}
