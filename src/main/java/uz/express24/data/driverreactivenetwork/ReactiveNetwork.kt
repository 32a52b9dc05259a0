/*
 * Turns connectivity changes into a stream delivered to a listener on the UI scheduler.
 * internetConnection seeds the stream with the current state and subscribes the listener.
 * ConnectionStateMonitor later feeds changes through onInternetConnectionChanged.
 * unsubscribeInternetConnection disables the monitor and drops all subscriptions.
 */
package uz.express24.data.driverreactivenetwork

import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import uz.express24.domain.SchedulerProvider

/**
 * The constructor is private, so INSTANCE is the only instance.
 */
class ReactiveNetwork private constructor(val connectionStateMonitor: ConnectionStateMonitor) {

    /**
     * A BehaviorSubject replays its latest value, so a new subscriber immediately gets the current
     * state.
     */
    private val behaviorSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val compositeDisposable = CompositeDisposable()

    fun internetConnection(context: Context, schedulerProvider: SchedulerProvider, internetConnectionListener: InternetConnectionListener) {

        // Seeding comes before subscribing so the listener receives the present state first.
        behaviorSubject.onNext(
            checkInternetConnection(
                context
            )
        )

        // Each call adds one more subscription. distinctUntilChanged works per subscription, so
        // true, true, false reaches a listener as true, false.
        compositeDisposable.add(
            behaviorSubject.observeOn(schedulerProvider.ui()).distinctUntilChanged()
                .subscribe(
                    { isOnline -> internetConnectionListener.switchStatus(isOnline) },
                    { throwable -> throwable.printStackTrace() }
                )
        )
    }

    fun unsubscribeInternetConnection() {
        // This needs ConnectionStateMonitor.enable to have run, or the monitor's lateinit manager
        // throws.
        connectionStateMonitor.disable()
        // clear disposes the current subscriptions but leaves the container usable for later
        // calls.
        compositeDisposable.clear()
    }

    fun onInternetConnectionChanged(connection: Boolean) {
        behaviorSubject.onNext(
            connection
        )
    }

    interface InternetConnectionListener {
        fun onOnline()
        fun onOffline()

        /**
         * Default dispatch, so implementers only supply onOnline and onOffline.
         */
        fun switchStatus(isOnline: Boolean) {
            if (isOnline) onOnline() else onOffline()
        }
    }

    companion object {

        val INSTANCE = ReactiveNetwork(
            ConnectionStateMonitor
        )

        fun checkInternetConnection(context: Context): Boolean {

            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetwork = connectivityManager.activeNetworkInfo

            // Returns false when there is no active network, or when the active one is not
            // connected.
            return activeNetwork != null && activeNetwork.isConnected
        }
    }
}
