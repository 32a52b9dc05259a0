/*
 * Gson model holding three nullable ReportNetwork snapshots, keyed "yesterday", "today" and
 * "week".
 */
package uz.express24.data.model.network.report

import com.google.gson.annotations.SerializedName

class WeeklyReportResponse {
    @SerializedName("yesterday")
    var yesterday: ReportNetwork? = null

    @SerializedName("today")
    var today: ReportNetwork? = null

    @SerializedName("week")
    var week: ReportNetwork? = null
}
