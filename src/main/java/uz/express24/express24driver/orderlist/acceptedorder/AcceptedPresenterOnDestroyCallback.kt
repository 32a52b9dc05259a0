/*
 * A no-argument Unit function singleton whose invoke performs no work.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal object AcceptedPresenterOnDestroyCallback : Function0<Unit> {
    override fun invoke() {
    }
}
