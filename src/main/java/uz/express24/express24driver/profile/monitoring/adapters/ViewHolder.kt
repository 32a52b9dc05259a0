/*
 * Holds the single text view of a sub item row for SubAdapter; the field is null when the inflated
 * layout lacks tv_amount_monitoring.
 */
package uz.express24.express24driver.profile.monitoring.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uz.express24.express24driver.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvSubType:TextView? = view.findViewById(R.id.tv_amount_monitoring)
}
