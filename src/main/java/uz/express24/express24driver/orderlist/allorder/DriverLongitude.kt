/*
 * Supplies the presenter's last driver longitude as a Float, re-read on each call, or null when no
 * location is stored.
 */
package uz.express24.express24driver.orderlist.allorder

internal class DriverLongitude(private val presenter: AllOrderPresenter) : () -> Float? {

    override fun invoke(): Float? {
        return presenter.lastDriverLocation?.longitude?.toFloat()
    }
}
