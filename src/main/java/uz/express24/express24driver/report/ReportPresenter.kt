/*
 * Requests weekly and monthly driver report summaries from the API service and turns each network
 * record into a Report for the view. Each request is wrapped by withErrorHandler with the app's
 * SchedulerProvider, and its subscription is registered inside launch. On success, results reach
 * the view through viewState. On failure, the throwable goes through
 * HttpCodeErrorHandler.handleError, and the resulting message is passed to showError.
 */
package uz.express24.express24driver.report

import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverapiclient.HttpCodeErrorHandler
import uz.express24.data.model.network.report.ReportNetwork
import uz.express24.domain.models.Report
import uz.express24.express24driver.base.AbstractPresenter
import uz.express24.express24driver.extensions.withErrorHandler

class ReportPresenter : AbstractPresenter<ReportView>() {

    fun subscribeToWeeklyReport(
        yesterday: String,
        today: String,
        week: String,
    ) {
        // A fresh list is built for each call. Entries are added in the order yesterday, today,
        // week, and each is tagged with the matching label argument. A section that is null in the
        // response is skipped, so the list holds zero to three items; if only today is null, the
        // view gets two items.
        val reportList = ArrayList<Report>()
        launch {
            val report = withErrorHandler(
                ExpressApiClient.provideExpressApiService().summaryDriverReportForWeek(),
                uz.express24.express24driver.common.SchedulerProvider
            )
            report.subscribe({
                nullCheckReport(yesterday, it.yesterday, reportList)
                nullCheckReport(today, it.today, reportList)
                nullCheckReport(week, it.week, reportList)
                viewState?.showReportList(reportList)
            }, { throwable ->
                throwable.printStackTrace()
                throwable.message
                throwable.localizedMessage
                throwable.toString()
                FileLogger.singleIOThreadExecutor.execute {
                }
                viewState?.showError(HttpCodeErrorHandler.handleError(throwable))
            })
        }
    }
        fun subscribeToMonthlyReport(
        currentYear: String?,
        month: String?
    ) {
            // If either argument is null, nothing is requested and the view gets no update at all.
            if (currentYear != null && month != null) {
                val list = ArrayList<Report>()
                val report = withErrorHandler(
                    ExpressApiClient.provideExpressApiService().summaryDriverReportForMonth(currentYear, month),
                    uz.express24.express24driver.common.SchedulerProvider
                )
                launch {
                report
                    .map {
                        it.monthlyReportNetworkList?.forEach {
                            list.add(ReportNetwork.toReport(it))
                        }
                        it
                    }.subscribe({
                        // The summary record is shown only when present. The list is always sent,
                        // even when empty, so the view should cope with no rows.
                        it.reportNetwork?.let { summary ->
                            viewState?.showReport(ReportNetwork.toReport(summary))
                        }
                        viewState?.showReportList(list)
                    },
                        { throwable ->
                            throwable.printStackTrace()
                            throwable.message
                            throwable.localizedMessage
                            throwable.toString()
                            FileLogger.singleIOThreadExecutor.execute {
                            }
                            viewState?.showError(HttpCodeErrorHandler.handleError(throwable))
                        })
                }
            }
        }


    /**
     * Converts a report with the given day label and appends it to the list. A null report leaves
     * the list unchanged.
     */
    private fun nullCheckReport(
        day: String,
        report: ReportNetwork?,
        reportList: MutableList<Report>,
    ) {
        report?.let {
            reportList.add(
                ReportNetwork.toReport(it, day)
            )
        }
    }

}
