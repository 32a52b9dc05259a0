/*
 * Recycler adapter whose only registered row renders Report items through MonthlyReportRowItem.
 */
package uz.express24.express24driver.report.monthlyreport

import uz.express24.express24driver.common.abstractadapter.AbstractRecyclerViewRowAdapter

class MonthlyReportListAdapter : AbstractRecyclerViewRowAdapter() {

    init {
        rowSelector.addRow(MonthlyReportRowItem())
    }
}
