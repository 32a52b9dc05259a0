/*
 * Returns the presenter's last known longitude as a Float, or null when no driver location is
 * stored.
 */
package uz.express24.express24driver.orderlist.allorder

class DriverLongitudeProvider(private val presenter: AllOrderPresenter): () -> Float? {
    override fun invoke(): Float? {
        return presenter.lastDriverLocation?.longitude?.toFloat()
    }
}
