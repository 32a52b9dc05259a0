/*
 * Reads the presenter's last driver longitude as a Float on each call, returning null when
 * lastDriverLocation is null.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal class AcceptedPresenterLastDriverLongitudeSupplier(
    private val presenter: AcceptedPresenter
) : Function0<Float?> {
    override fun invoke(): Float? {
        return presenter.lastDriverLocation?.longitude?.toFloat()
    }
}
