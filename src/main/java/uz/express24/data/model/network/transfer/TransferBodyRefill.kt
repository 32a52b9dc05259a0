/*
 * Request body carrying the amount, as text, for a refill transfer.
 */
package uz.express24.data.model.network.transfer

data class TransferBodyRefill(
    var amount: String
)
