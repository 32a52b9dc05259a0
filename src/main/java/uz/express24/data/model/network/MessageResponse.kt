package uz.express24.data.model.network

import com.google.gson.annotations.Expose

/**
 * Reply to accepting an order; status 200 means the order is now the courier's.
 */
class MessageResponse {
    @Expose
    var status: Int = 0
}
