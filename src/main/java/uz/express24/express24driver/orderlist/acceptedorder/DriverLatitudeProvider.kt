/*
 * Gives the presenter's last driver latitude as a Float, or null when it is absent.
 */
package uz.express24.express24driver.orderlist.acceptedorder

internal class DriverLatitudeProvider(private val presenter: AcceptedPresenter) : () -> Float? {
    override fun invoke(): Float? = presenter.lastDriverLocation?.latitude?.toFloat()
}
