/*
 * Gson model of a monthly report: one "summary" ReportNetwork and an "items" list of
 * ReportNetwork, both nullable.
 */
package uz.express24.data.model.network.report

import com.google.gson.annotations.SerializedName

class MonthlyReportResponse {
    @SerializedName("summary")
    var reportNetwork: ReportNetwork? = null

    @SerializedName("items")
    var monthlyReportNetworkList: List<ReportNetwork>? = null
}
