package uz.express24.data.model.network

/**
 * The reply to a status change sent from the accepted list: data is the order whose status
 * changed, with its invoice number, branch, client address and total.
 */
class ChangeOrderStatusResponse(val data: Data?) {
    class Data(
        val invoice_id: Long,
        val branch: Branch?,
        val customerObject: Customer?,
        val client: Client?,
        val totalAmount: String?
    )

    class Branch(val address: String?, val phone: String?)

    class Customer(val address: String?)

    class Client(val deliveryAddress: String?)
}
