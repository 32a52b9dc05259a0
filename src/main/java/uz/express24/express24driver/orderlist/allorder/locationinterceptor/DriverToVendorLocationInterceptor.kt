/*
 * Checks each driver location update against one order's vendor coordinates and changes the order
 * status automatically. While the order is "D", updates within 15 metres are counted: the near
 * callback fires at the sixth and "DP" is posted at the twelfth. Once the order is "DP", leaving
 * the stored store radius starts a 30-second timer that posts "CW". Each status post goes through
 * the API, updates the locally stored order detail and then calls the constructor's notify
 * function. Per-order state is kept in the count maps and the timer map.
 */
package uz.express24.express24driver.orderlist.allorder.locationinterceptor

import android.location.Location
import io.objectbox.BoxStore
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.model.local.MyListOrderEntity
import uz.express24.data.model.local.OrderDetailEntity
import uz.express24.data.model.network.ChangeOrderStatusBody
import uz.express24.express24driver.common.AutoClearableMap
import uz.express24.express24driver.extensions.lazyNotThreadSafe

class DriverToVendorLocationInterceptor(
    private val expressApiService: ExpressApiService,
    private val boxStore: BoxStore,
    private val notifyDriverIsNearToVendor: (orderId: Long) -> Unit
) : LocationInterceptor<MyListOrderEntity> {

    /**
     * Optional listeners are read when each event happens, so assigning one late misses the events
     * that came before.
     */
    var onDriverIsNearToVendor: ((orderId: Long) -> Unit)? = null
    var onDriverIsOutFromVendor: (() -> Unit)? = null

    private val sharedPreferenceManager by lazyNotThreadSafe { SharedPreferenceManager.invoke() }

    /**
     * Holds the pending "CW" timer for each order; a non-null entry blocks a second timer, and
     * null means none is pending.
     */
    private val disposableMap = mutableMapOf<Long, Disposable?>()

    private val driverInVendorRadiusCountMap =
        AutoClearableMap<Long, Int>(mutableMapOf(), TimeUnit.MINUTES.toMillis(120))
    private val driverOutVendorRadiusCountMap =
        AutoClearableMap<Long, Int>(mutableMapOf(), TimeUnit.SECONDS.toMillis(15))

    override fun interceptLocation(driverLocation: Location, intercepted: MyListOrderEntity) {
        val vendorLatitude = intercepted.vendorLatitude ?: return
        val vendorLongitude = intercepted.vendorLongitude ?: return
        val vendorLocation = Location("Vendor Location")
            .apply {
                latitude = vendorLatitude
                longitude = vendorLongitude
            }

        val orderId = intercepted.id

        val isDriverInVendorRadius = driverLocation.distanceTo(vendorLocation) <= VENDOR_RADIUS
        // Example: twelve in-radius updates bring the count to 12 and post "DP"; the count equals
        // 12 only once, so the post is not repeated while the count keeps rising.
        if (isDriverInVendorRadius && intercepted.statusId == "D") {
            incrementDriverRadiusCountMap(
                driverInVendorRadiusCountMap,
                intercepted, "DP"
            ) { requests -> requests == ONE_MINUTE * 2 }

            val movesCountInVendorRadius = driverInVendorRadiusCountMap[orderId]
            // The near callback fires at count 6, before the automatic "DP" post at 12.
            if (movesCountInVendorRadius == VENDOR_RADIUS_SCHEDULE_MINUTES) {
                onDriverIsNearToVendor?.invoke(orderId)
            }
        }

        interceptWithOrderId(
            driverLocation,
            orderId,
            intercepted.statusId,
            vendorLocation
        )
    }

    private fun interceptWithOrderId(
        driverLocation: Location,
        orderId: Long,
        status: String,
        vendorLocation: Location
    ) {
        // Both this flag and the "DP" check must pass before the radius is compared; otherwise no
        // timer is started or cancelled.
        if (!FirebaseRemoteConfigManager.isAutoStatusChangeEnabledArrivedToClient()) {
            return
        }

        val isStatusDP = status == "DP"
        if (!isStatusDP) return

        // Uses the stored store radius rather than the 15-metre VENDOR_RADIUS, so the exit and
        // entry thresholds can differ.
        val isOutOfVendorRadius =
            driverLocation.distanceTo(vendorLocation) > SharedPreferenceManager.invoke().storeMaxRadius
        if (isOutOfVendorRadius) {
            val disposable = disposableMap[orderId]
            val isDisposableNull = disposable == null
            if (isDisposableNull) {
                onDriverIsOutFromVendor?.invoke()
                // The timer emits a single 0L after 30 seconds, so the filter passes once and "CW"
                // is posted; the disposable stays in the map afterwards, so no second timer starts
                // for this order.
                disposableMap[orderId] = Observable.timer(
                    DELAY_CHANGE_STATUS_IN_DRIVER,
                    TimeUnit.SECONDS
                )
                    .filter { it == 0L }
                    .flatMap {
                        changeOrderStatus(orderId, "CW")
                        Observable.just(Unit)
                    }
                    .subscribe()
            }
        } else {
            // Coming back inside the radius cancels the pending timer and clears the entry, so a
            // later exit starts a fresh 30-second wait.
            val disposableMapValue = disposableMap[orderId]
            disposableMapValue?.dispose()
            disposableMap[orderId] = null
        }
    }

    private fun incrementDriverRadiusCountMap(
        driverRadiusCountMap: MutableMap<Long, Int>,
        orderDetailEntity: MyListOrderEntity, orderStatusToChange: String,
        statusPredicate: (Int) -> Boolean
    ) {
        driverRadiusCountMap[orderDetailEntity.id] =
            (driverRadiusCountMap[orderDetailEntity.id] ?: 0) + 1
        // Remote config is checked only when the predicate matches, so counting goes on even while
        // automatic status change is disabled.
        if (statusPredicate(driverRadiusCountMap[orderDetailEntity.id]!!)) {
            if (!FirebaseRemoteConfigManager.isAutoStatusChangeEnabledArrivedToVendor()) {
                return
            }
            changeOrderStatus(orderDetailEntity.id, orderStatusToChange)
        }
    }

    private fun changeOrderStatus(orderId: Long, newStatus: String) {
        // Coordinates fall back to 0.0 when no last position is stored; retry(10) resubscribes up
        // to ten more times, and the notify function runs for both "DP" and "CW".
        expressApiService
            .postOrderButtonStatus(
                orderId.toInt(),
                ChangeOrderStatusBody(
                    newStatus,
                    sharedPreferenceManager.lastLatitude?.toDouble() ?: 0.0,
                    sharedPreferenceManager.lastLongitude?.toDouble() ?: 0.0,
                    0.0,
                    true,
                    0.0
                )
            )
            .doOnSuccess {
                // Only an order detail that is already persisted is updated; a missing one stays
                // absent.
                val orderBox = boxStore.boxFor(OrderDetailEntity::class.java)
                val persistedOrderDetail = orderBox.get(orderId)
                if (persistedOrderDetail != null) {
                    persistedOrderDetail.statusId = newStatus
                    orderBox.put(persistedOrderDetail)
                }
            }
            .retry(10)
            .subscribe({
                // onSuccess
                notifyDriverIsNearToVendor(orderId)
            }, {
                // onError
                it.printStackTrace()
                FileLogger.log("${it.message} ${it.localizedMessage} $it")
            })
    }

    fun onOrderStatusCanceled(orderId: Long) {
        // Sets both counts to 6*60*-24 = -8640, so 8652 more in-radius updates would be needed to
        // reach the "DP" trigger at 12.
        driverInVendorRadiusCountMap[orderId] = ONE_MINUTE * 60 * -24
        driverOutVendorRadiusCountMap[orderId] = ONE_MINUTE * 60 * -24
        // Disposing leaves the map entry non-null, so no new "CW" timer is scheduled for this
        // order.
        disposableMap[orderId]?.dispose()
    }

    private companion object {
        const val VENDOR_RADIUS = 15f

        const val DELAY_CHANGE_STATUS_IN_DRIVER = 30L
        /**
         * Thresholds count calls to interceptLocation and are multiples of this value.
         */
        const val ONE_MINUTE = 6
        const val VENDOR_RADIUS_SCHEDULE_MINUTES = ONE_MINUTE
    }
}
