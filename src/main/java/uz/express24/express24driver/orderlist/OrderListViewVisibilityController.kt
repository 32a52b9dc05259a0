/*
 * Switches the "empty" and "offline" text views between VISIBLE and GONE for each list state. At
 * most one of the two is visible, and each call sets both views.
 */
package uz.express24.express24driver.orderlist

import android.view.View
import android.widget.TextView

class OrderListViewVisibilityController(
    private val emptyTextView: TextView,
    private val offlineTextView: TextView
) {

    fun onEmptyList() {
        changeTextVisibilityStates(View.VISIBLE, View.GONE)
    }

    fun onShowOrderList() {
        changeTextVisibilityStates(View.GONE, View.GONE)
    }

    fun onOffline() {
        changeTextVisibilityStates(View.GONE, View.VISIBLE)
    }

    /**
     * Going online shows the empty-list text, just as onEmptyList does. A later onShowOrderList
     * call is needed to hide it.
     */
    fun onOnline() {
        changeTextVisibilityStates(View.VISIBLE, View.GONE)
    }

    private fun changeTextVisibilityStates(
        emptyOrderTextVisibility: Int,
        offlineTextVisibility: Int
    ) {
        emptyTextView.visibility = emptyOrderTextVisibility
        offlineTextView.visibility = offlineTextVisibility
    }
}
