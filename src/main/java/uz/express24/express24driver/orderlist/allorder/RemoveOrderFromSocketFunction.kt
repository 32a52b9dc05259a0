/*
 * Wraps the fragment's removeOrderFromSocketInAllOrder as a function taking a
 * MethodTypesFromCentrifugo event, passing the event straight through.
 */
package uz.express24.express24driver.orderlist.allorder

import uz.express24.data.model.MethodTypesFromCentrifugo

internal class RemoveOrderFromSocketFunction(private val target: FragmentAllOrder) : (MethodTypesFromCentrifugo) -> Unit {
    override fun invoke(event: MethodTypesFromCentrifugo) {
        target.removeOrderFromSocketInAllOrder(event)
    }
}
