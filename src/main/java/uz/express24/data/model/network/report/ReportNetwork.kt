package uz.express24.data.model.network.report

import com.google.gson.annotations.Expose
import uz.express24.data.common.NullChecker
import uz.express24.domain.models.Report

class ReportNetwork {
    @Expose
    var paymeCount: Long? = null

    @Expose
    var paymeSum: Long? = null

    @Expose
    var count: Long? = null

    @Expose
    var sum: Long? = null

    @Expose
    var cashSum: Long? = null

    @Expose
    var cashCount: Long? = null

    @Expose
    var day: Long? = null

    companion object {
        /**
         * The day label comes from the caller, never from a field of reportNetwork.
         */
        fun toReport(reportNetwork: ReportNetwork, reportDay: String = ""): Report {
            // Each value goes through NullChecker.checkNull with 0L as fallback, then toString,
            // e.g. sum 12500 gives "12500". Some go to differently named fields: count fills
            // tripCount, sum fills totalSum and day fills dayOfMonth.
            return Report(
                reportDay = reportDay,
                cashSum = NullChecker.checkNull(reportNetwork.cashSum, 0L).toString(),
                cashCount = NullChecker.checkNull(reportNetwork.cashCount, 0L).toString(),
                tripCount = NullChecker.checkNull(reportNetwork.count, 0L).toString(),
                paymeCount = NullChecker.checkNull(reportNetwork.paymeCount, 0L).toString(),
                paymeSum = NullChecker.checkNull(reportNetwork.paymeSum, 0L).toString(),
                totalSum = NullChecker.checkNull(reportNetwork.sum, 0L).toString(),
                dayOfMonth = NullChecker.checkNull(reportNetwork.day, 0L).toString()
            )
        }
    }
}
