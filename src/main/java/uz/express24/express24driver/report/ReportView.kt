/*
 * Declares the report screen callbacks. A view must override showReport before the monthly summary
 * can reach it.
 */
package uz.express24.express24driver.report

import uz.express24.domain.models.Report
import uz.express24.express24driver.base.BaseView

interface ReportView : BaseView {

    fun showReport(report: Report) {
        throw UnsupportedOperationException()
    }
    fun showReportList(report: List<Report>)

}
