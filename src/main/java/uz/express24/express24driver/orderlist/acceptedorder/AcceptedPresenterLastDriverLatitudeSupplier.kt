/*
 * Reads the presenter's last driver latitude as a Float on each call, returning null when
 * lastDriverLocation is null.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal class AcceptedPresenterLastDriverLatitudeSupplier(
    private val presenter: AcceptedPresenter
) : Function0<Float?> {
    override fun invoke(): Float? {
        return presenter.lastDriverLocation?.latitude?.toFloat()
    }
}
