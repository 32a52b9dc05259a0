/*
 * Returns the presenter's last known latitude as a Float, or null when no location is stored.
 */
package uz.express24.express24driver.orderlist.allorder

class DriverLatitudeProvider(private val presenter: AllOrderPresenter): () -> Float? {
    override fun invoke(): Float? {
        return presenter.lastDriverLocation?.latitude?.toFloat()
    }
}
