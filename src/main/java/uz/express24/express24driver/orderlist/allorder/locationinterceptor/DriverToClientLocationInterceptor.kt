/*
 * Handles each driver location update for an order that has client coordinates, acting only when
 * the driver is within 500 metres of the client. For orders with status "CW" it reports arrival to
 * the API once per order id, tracking reported ids as a JSON list in shared preferences.
 * Separately, within the same radius, it asks the API to notify the client. That request is
 * throttled to one attempt per ten minutes per interceptor instance. It is also skipped once the
 * order is marked in the companion map shared by all instances or flagged on the entity, which is
 * then stored in the object box.
 */
package uz.express24.express24driver.orderlist.allorder.locationinterceptor

import android.location.Location
import android.os.SystemClock

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.concurrent.TimeUnit

import uz.express24.data.common.FileLogger
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressApiService
import uz.express24.data.model.local.MyListOrderEntity
import uz.express24.data.model.network.LongLatBody
import uz.express24.express24driver.common.AutoClearableMap
import uz.express24.express24driver.extensions.expressApp

class DriverToClientLocationInterceptor(
    private val expressApiService: ExpressApiService
) : LocationInterceptor<MyListOrderEntity>{
    /**
     * Elapsed-realtime timestamp of the last client-notification attempt; zero means none yet. One
     * value covers every order this instance handles, so the ten-minute throttle is not per order.
     */
    var mLastClickTime: Long = 0
    private val sharedPreferenceManager = SharedPreferenceManager()
    /**
     * In-memory copy of reported order ids, reloaded from preferences on each "CW" arrival check.
     */
    private var arrayList = arrayListOf<Long>()
    private val gson = Gson()

    override fun interceptLocation(driverLocation: Location, intercepted: MyListOrderEntity) {
        // A missing coordinate ends the call before any distance check or request.
        val clientLatitude: Double = intercepted.clientLatitude ?: return
        val clientLongitude: Double = intercepted.clientLongitude ?: return
        val driverLatitude = driverLocation.latitude
        val driverLongitude = driverLocation.longitude
        val clientLocation = Location("Client Location")
        clientLocation.longitude = clientLongitude
        clientLocation.latitude = clientLatitude

        if (intercepted.statusId == "CW") {
            if (driverLocation.distanceTo(clientLocation) <= 500f) {
                val type = object : TypeToken<ArrayList<Long>>() {}.type
                try {
                    // If parsing throws, the exception is caught and the previous in-memory list
                    // stays in use.
                    arrayList = gson.fromJson(shpList, type)
                } catch (e: Exception) {
                    e.stackTrace
                }
                if (!arrayList.contains(intercepted.id)) {
                    // Keep only the most recent notified order ids
                    if (arrayList.size >= 25) arrayList.removeAt(0)
                    arrayList.add(intercepted.id)
                    // The id is saved before the request is sent, so later updates skip it
                    // whatever the request's outcome.
                    val json = gson.toJson(arrayList)
                    sharedPreferenceManager.listOfNotifiedIds = json
                    // Subscribed without handlers, so the response and any error are ignored.
                    expressApiService.arrivedToClient(
                        intercepted.id,
                        LongLatBody(driverLatitude, driverLongitude)
                    )
                        .subscribe()
                }
            }
        }
        if (driverLocation.distanceTo(clientLocation) <= 500f) {
            val orderId = intercepted.id
            val value = clientNotifiedMap[orderId]
            // Skips orders already marked in the shared map or flagged on the entity.
            if (value == null && !intercepted.isClientNotified) {
                val box = expressApp.objectBox.boxFor(MyListOrderEntity::class.java)
                // 600000 ms is ten minutes. For example, an attempt at elapsed 1,000,000 blocks
                // further attempts until elapsed time exceeds 1,600,000.
                if (mLastClickTime == 0L || SystemClock.elapsedRealtime() - mLastClickTime > 600000) {
                    Firebase.analytics.logEvent("auto_switch_my_order_status_in_arrived") {
                        param("distance", driverLocation.distanceTo(clientLocation).toString())
                    }
                    expressApiService.notifyClient(orderId)
                        .subscribe({ _ ->
                            clientNotifiedMap[orderId] = true
                            intercepted.isClientNotified = true
                        }
                        ) { throwable: Throwable ->
                            clientNotifiedMap[orderId] = null
                            FileLogger.log("Failed to notify client: $throwable")
                            FileLogger.log("Failed to notify client: ${throwable.message}, ${throwable.localizedMessage}, $throwable")
                        }
                    // Stored right after subscribing, so the saved entity may not yet carry the
                    // flag set by the success callback.
                    box.put(intercepted)
                    mLastClickTime = SystemClock.elapsedRealtime()
                }
            }
        }
    }

    private val shpList: String?
        get() = sharedPreferenceManager.listOfNotifiedIds


    /**
     * Held in the companion, so every interceptor instance shares one map, created with a
     * 20-minute period.
     */
    companion object {
        val clientNotifiedMap = AutoClearableMap<Long, Boolean?>(
                mutableMapOf(),
                TimeUnit.MINUTES.toMillis(20)
        )
    }
}
