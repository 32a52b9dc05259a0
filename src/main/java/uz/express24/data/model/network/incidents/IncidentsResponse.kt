package uz.express24.data.model.network.incidents

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

/**
 * An incident the courier can report for an order; commentRequired 1 means a comment must go
 * with it.
 */
@Parcelize
class IncidentsResponse(
    @Expose
    val id: Int?,
    @Expose
    val title: String?,
    @Expose
    val commentRequired: Int?
) : Parcelable
