package uz.express24.data.model.network

import com.google.gson.annotations.Expose

/**
 * Reply to declining an order; data is the message to show.
 */
class ResponseOfDeletionCards(
    @Expose
    val data: String?
)
