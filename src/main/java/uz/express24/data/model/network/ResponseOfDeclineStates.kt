package uz.express24.data.model.network

import com.google.gson.annotations.Expose

/**
 * The warning shown before an order is declined; state holds its text per language.
 */
class ResponseOfDeclineStates(
    @Expose
    val state: State?
) {
    class State(
        @Expose
        val ru: String?
    )
}
