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
            // e.g. sum 12500 gives "12500". Counts and sums go to separately named fields:
            // cashCount fills totalDeliveryCash and day fills compensation.
            return Report(
                day = reportDay,
                totalAmountCash = NullChecker.checkNull(reportNetwork.cashSum, 0L).toString(),
                totalDeliveryCash = NullChecker.checkNull(reportNetwork.cashCount, 0L).toString(),
                totalDeliveryAutoPay = NullChecker.checkNull(reportNetwork.count, 0L).toString(),
                totalDeliveryOppay = NullChecker.checkNull(reportNetwork.paymeCount, 0L).toString(),
                totalAmountOppay = NullChecker.checkNull(reportNetwork.paymeSum, 0L).toString(),
                totalAmountAutoPay = NullChecker.checkNull(reportNetwork.sum, 0L).toString(),
                compensation = NullChecker.checkNull(reportNetwork.day, 0L).toString()
            )
        }
    }
}
