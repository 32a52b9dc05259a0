/*
 * Request body carrying the amount, as text, for a withdrawal transfer.
 */
package uz.express24.data.model.network.transfer

data class TransferBodyWithdraw(
    var amount: String
)
