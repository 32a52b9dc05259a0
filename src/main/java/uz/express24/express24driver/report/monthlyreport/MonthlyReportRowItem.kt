/*
 * Row definition that the abstract adapter uses for Report items. `is` matches the item, holder
 * inflates item_report_info and wraps it in ReportViewHolder, and bind hands the item to that
 * holder. The layout id also serves as the view type.
 */
package uz.express24.express24driver.report.monthlyreport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import uz.express24.domain.models.Report
import uz.express24.express24driver.R
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRow
import uz.express24.express24driver.common.abstractadapter.RecyclerViewRowHolder

class MonthlyReportRowItem : RecyclerViewRow {

    override fun `is`(item: Any): Boolean {
        return item is Report
    }

    override fun holder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val rootView = layoutInflater.inflate(R.layout.item_report_info, parent, false)
        return ReportViewHolder(rootView)
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        // After this cast, item is smart-cast to Report for the call below.
        item as Report
        (holder as ReportViewHolder).bind(item)
    }

    override fun type(): Int = R.layout.item_report_info

    inner class ReportViewHolder(itemView: View) : RecyclerViewRowHolder<Report>(itemView) {

        /**
         * Uses the default locale, so grouping separators follow the device settings.
         */
        private val numberFormat = NumberFormat.getInstance()

        override fun bind(item: Report) {
            with(itemView) {
                findViewById<TextView>(R.id.tv_report_info_day_of_month).text = item.dayOfMonth
                findViewById<TextView>(R.id.tv_report_info_trip_count).text = item.tripCount
                findViewById<TextView>(R.id.tv_report_info_cash_sum).text =
                    ifNotEquals(context, item.cashSum, context.getString(R.string.cash))

                findViewById<TextView>(R.id.tv_report_info_payme_sum).text =
                    ifNotEquals(context, item.paymeSum, context.getString(R.string.payme))
            }
        }

        // Formats the amount unless the source already equals the given label.
        private fun ifNotEquals(context: Context, source: String, secondSource: String): String {
            // The sum is compared with the localized label. When it equals the label, the label is
            // shown as it is. Otherwise the sum is parsed as a Long, so any other non-numeric text
            // throws NumberFormatException. For example, "150000" is formatted as "150,000" under
            // a US locale before it is put into with_sum.
            return if (source != secondSource) {
                context.getString(R.string.with_sum, numberFormat.format(source.toLong()))
            } else {
                secondSource
            }
        }

    }


}
