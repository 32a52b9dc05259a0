/*
 * Runs the driver's main screen: a three-page view pager switched by a bottom navigation bar, an
 * online/offline switch, per-tab badge counters and a dialog for choosing how all orders are
 * sorted. When the switch changes, the activity updates itself first and then calls every added
 * fragment that implements SwitchStatusCallback. A connectivity broadcast receiver passes
 * connection changes to fragments that implement InternetConnectionChanged in the same way. The
 * Moxy presenter calls back into view methods that set the switch, log out and push balances into
 * profile and transfer fragments. onCreate also sets up OneSignal handlers, permissions and the
 * GPS resolution prompt, and onDestroy releases the receiver, observer and pager adapter
 * registered there.
 */
package uz.express24.express24driver.maincontainer

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.onesignal.OSNotification
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.Timer
import kotlin.concurrent.schedule
import kotlinx.android.synthetic.main.activity_main_bottom_navigation_container.*
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.LanguageManager
import uz.express24.data.common.DriverStatus
import uz.express24.data.common.InternetConnectionChanged
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.SwitchStatusCallback
import uz.express24.data.common.orderlimit.OrderLimitManager
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.driverreactivenetwork.ReactiveNetwork
import uz.express24.data.location.LocationSender
import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.express24driver.ExpressApp
import uz.express24.express24driver.R
import uz.express24.express24driver.common.BadgeCountListener
import uz.express24.express24driver.common.ViewPagerAdapter
import uz.express24.express24driver.extensions.alertDialog
import uz.express24.express24driver.extensions.applySavedTheme
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.onesignalcomponent.DriverAppNotificationDialog
import uz.express24.express24driver.onesignalcomponent.DriverAppNotificationHandler
import uz.express24.express24driver.orderlist.acceptedorder.FragmentAcceptedOrderContainer
import uz.express24.express24driver.orderlist.allorder.AllOrderService
import uz.express24.express24driver.orderlist.allorder.FragmentAllOrder
import uz.express24.express24driver.orderlist.allorder.sortingstrategy.AllOrderSortingStrategyType
import uz.express24.express24driver.profile.FragmentProfile
import uz.express24.express24driver.profile.ProfileView
import uz.express24.express24driver.profile.transfer.TransferView
import uz.express24.express24driver.settings.SettingsActivity
import uz.express24.utils.callback.activity.InternetConnectivityActivityLifecycleCallback

class MainBottomNavigationActivity : MvpAppCompatActivity(), BadgeCountListener, MainBottomNavigationView, OSSubscriptionObserver {

    /**
     * Created on first use; every access here comes from UI-thread callbacks, so the
     * non-thread-safe lazy is never raced.
     */
    private val sharedPreferenceManager: SharedPreferenceManager by lazyNotThreadSafe { SharedPreferenceManager() }

    /**
     * Registered in onCreate for CONNECTIVITY_ACTION and unregistered in onDestroy, so one
     * instance spans the activity's life.
     */
    private val internetConnectionReceiver = InternetConnectionReceiver()

    private val orderLimitManager: OrderLimitManager = OrderLimitManager

    private val presenter by moxyPresenter { MainBottomNavigationPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.applySavedTheme()
        super.onCreate(savedInstanceState)
        // Set here and again in onResume; onDestroy clears it only if no other activity has
        // replaced it.
        ExpressApp.currentVisibleActivity = this@MainBottomNavigationActivity
        setContentView(R.layout.activity_main_bottom_navigation_container)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // With three pages, a limit of 3 keeps every page's fragment alive, so the fan-out over
        // supportFragmentManager.fragments reaches all of them.
        vp_fragment_container.offscreenPageLimit = 3
        setUpViewPager(ViewPagerAdapter(supportFragmentManager))

        oneSignalID()

        OneSignal.addSubscriptionObserver(this)

        // Creates the My orders badge view up front, showing 0, so later updates only change its
        // text.
        bindBadge(FragmentPosition.POSITION_ACCEPTED_ORDERS, 0)

        // Hidden until the switch turns online; the check listener toggles it.
        iv_sort_all_order_list.visibility = View.GONE

        main_bottom_navigation_view.setOnNavigationItemSelectedListener { item ->
            handleBottomNavigationFragments(item.itemId)
            true
        }
        // Assigning selectedItemId runs the listener set just above, so the pager page and toolbar
        // title follow the restored tab. The listener must therefore be set before this line.
        if (savedInstanceState != null) {
            main_bottom_navigation_view.selectedItemId = savedInstanceState.getInt(SAVED_STATE_OF_SELECTED_FRAGMENT_ID)

            if (!isGPSEnabled(this)) {
                askGpsDialog()
            }
        }
        registerReceiver(internetConnectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        //init switch
        addSwitchStatusChangeListener(switch_status, object : SwitchStatusCallback {
            override fun onOnline() {
                changeStatus(R.string.online, R.color.colorGreen, DriverStatus.ONLINE)
                // firstLaunch is cleared only by the dialog's close button, so the warning returns
                // on every switch to online until it is closed that way.
                if (sharedPreferenceManager.firstLaunch) { showLocationListenerWarningDialog() }
            }

            override fun onOffline() {
                changeStatus(R.string.offline, R.color.colorRed, DriverStatus.OFFLINE)
            }

            override fun switchStatus(isOnline: Boolean) {
                if (!isOnline){
                    // Going offline locks the switch: it becomes unclickable after 500 ms and
                    // clickable again after 5 s. The Timer fires on its own thread, hence
                    // runOnUiThread.
                    Handler().postDelayed({ switch_status.isClickable = false }, 500)
                    Timer("SettingUp", false).schedule(5000){
                        runOnUiThread { switch_status.isClickable = true }
                    }
                }
                // Runs the interface's default switchStatus after the offline lock is set.
                super.switchStatus(isOnline)
            }
        })
        // Every tap, whichever direction, also locks the switch for 5 s.
        switch_status.setOnClickListener { view ->
            view.isClickable = false
            Timer("SettingUp", false).schedule(5000){
                runOnUiThread { view.isClickable = true }
            }
        }
        iv_sort_all_order_list.setOnClickListener { imageView ->
            val sortTypes = listOf(
                AllOrderSortingStrategyType.BY_RANGE to getString(R.string.by_distance),
                AllOrderSortingStrategyType.BY_TIME to getString(R.string.by_minute)
            )

            alertDialog {
                setTitle(R.string.sort_order_list_by)

                setSingleChoiceItems(
                    sortTypes.map { it.second }.toTypedArray(),
                    AllOrderSortingStrategyType.byValue(sharedPreferenceManager.allOrderSortingStrategyType).ordinal
                ) { dialog, which ->
                    sharedPreferenceManager.allOrderSortingStrategyType = sortTypes[which].first.name

                    // Tells listeners of this action about the new strategy; the extra holds the
                    // enum name just saved.
                    val intent = Intent("ACTION_ALL_ORDER_SORTING_STRATEGY_CHANGED")
                    intent.putExtra("ARG_ALL_ORDER_SORTING_STRATEGY", sharedPreferenceManager.allOrderSortingStrategyType)
                    sendBroadcast(intent)

                    dialog.dismiss()
                }
            }.show()
        }

        // The result is ignored; checkPermissions below handles the notification permission
        // separately.
        RxPermissions(this)
            .request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS)
            .subscribe()

        checkPermissions()
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the saved locale, so every resource lookup in this activity
        // uses that language.
        super.attachBaseContext(LanguageManager.newLocaledContext(newBase))
    }

    override fun updateBadgeCountOn(position: Int, badgeCount: Int, withAnimation: Boolean) {
        if (withAnimation) {
            // bindBadge returns the badge TextView, so the animation runs on the view it just
            // updated.
            animateBadgeCount(bindBadge(position, badgeCount))
        } else {
            bindBadge(position, badgeCount)
        }
    }

    override fun logout() {
        // Stops the all-orders service before leaving, then finishes so back cannot return to this
        // screen.
        AllOrderService.stop(this)
        startActivity(Intent(this, LoginActivity::class.java))

        finish()
    }

    override fun changeSwitchStatus(isOnline: Boolean) {
        switch_status.isChecked = isOnline
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the settings screen and the GPS resolution dialog (request code 811) lead to a full
        // recreate, but only when they return RESULT_OK.
        if (requestCode == SettingsActivity.REQUEST_CODE || requestCode == REQUEST_CODE_OPEN_GPS_SETTING)
            if (resultCode == Activity.RESULT_OK) {
                recreate()
            }

    }

    private fun checkPermissions() {
        // shouldShowRequestPermissionRationale returns true only after an earlier denial without
        // "don't ask again", so that case goes to app settings. Every other case asks the system
        // again.
        if (Build.VERSION.SDK_INT >= 23) {
            // check whether the notification permission was denied before
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Permission was denied, open the app settings and ask the user to turn it on
                openSettings()
                showToast(getString(R.string.warn_message_to_turn_on_notification_permission), Toast.LENGTH_LONG)
            } else {
                // Request the permission
                RxPermissions(this).request(Manifest.permission.POST_NOTIFICATIONS).subscribe()
            }
        }
    }

    private fun addSwitchStatusChangeListener(switchCompat: SwitchCompat, switchStatusCallback: SwitchStatusCallback) {
        // The activity's own callback runs before the fragments are told, so the sort icon and
        // status text change first.
        switchCompat.setOnCheckedChangeListener { _, isOnline ->

            if (isOnline) {
                iv_sort_all_order_list.visibility = View.VISIBLE
            } else {
                iv_sort_all_order_list.visibility = View.GONE
            }
            switchStatusCallback.switchStatus(isOnline)

            notifyBottomNavigationFragmentsStatusIsChanged(isOnline)
        }
    }

    private fun notifyBottomNavigationFragmentsStatusIsChanged(isOnline: Boolean) {
        // Fragments that are not added are skipped, so detached pages miss the change and keep
        // their last status.
        allFragmentsInBottomNavigation().forEach { fragment ->
            if (fragment is SwitchStatusCallback && fragment.isAdded) {
                fragment.switchStatus(isOnline)
            }
        }
    }

    private fun notifyBottomNavigationFragmentsInternetConnectionChanged(isConnected: Boolean) {
        allFragmentsInBottomNavigation().forEach { fragment ->
            if (fragment is InternetConnectionChanged && fragment.isAdded) {
                fragment.onConnectionChanged(isConnected)
            }
        }
    }

    /**
     * Item ids map to pager positions. An unknown id changes nothing, but the listener still
     * returns true, so the item is shown as selected.
     */
    private fun handleBottomNavigationFragments(itemId: Int) {

        when (itemId) {
            R.id.nav_all_orders -> {
                select(FragmentPosition.POSITION_ALL_ORDERS, R.string.all_orders)
                toolbar.visibility = View.VISIBLE
            }

            R.id.nav_my_orders -> {
                select(FragmentPosition.POSITION_ACCEPTED_ORDERS, R.string.my_orders)

                // Only the My orders tab sends an OnFragmentVisible call, and every fragment
                // implementing it gets one, whatever page it is on.
                allFragmentsInBottomNavigation().forEach { fragment ->
                    if (fragment is OnFragmentVisible) {
                        fragment.onFragmentVisible(FragmentPosition.POSITION_ACCEPTED_ORDERS)
                    }
                }
                toolbar.visibility = View.VISIBLE
            }

            R.id.nav_profile -> {
                select(FragmentPosition.POSITION_PROFILE, R.string.profile)
                toolbar.visibility = View.VISIBLE
            }
        }
    }

    override fun showBalance(showBalance: CourierBalance) {
        // Only fragments held directly by supportFragmentManager are reached. Because `when` takes
        // the first match, a fragment implementing both views gets only the profile call.
        supportFragmentManager.fragments.forEach {
            when (it) {
                is ProfileView -> {
                    it.showBalanceInProfile(showBalance)
                }
                is TransferView -> {
                    it.showBalanceInTransfer(showBalance)
                }
            }
        }
    }

    override fun switchOffDriverStatus() {
        presenter.switchOffCourierStatus(false)
    }

    /**
     * The add order fixes the page indexes. FragmentPosition values index both these pages and the
     * bottom bar's item views in bindBadge, so the page order must match the menu order.
     */
    private fun setUpViewPager(viewPagerAdapter: ViewPagerAdapter) {
        viewPagerAdapter.apply {
            addFragment(FragmentAllOrder.newInstance())
            addFragment(FragmentAcceptedOrderContainer.newInstance())
            addFragment(FragmentProfile.newInstance())
        }

        vp_fragment_container.adapter = viewPagerAdapter
    }

    private fun bindBadge(
        position: Int,
        badgeCount: Int,
        layoutRes: Int = R.layout.notification_badge
    ): TextView {
        // A plus badge is used only on the all-orders tab, only above the stored limit and only
        // when the remote created-time flag is off. For example, with a limit of 99 and 120
        // orders, the badge shows "99+".
        val usePlusBadgeCount = position == FragmentPosition.POSITION_ALL_ORDERS && badgeCount > sharedPreferenceManager.orderFormatCount && !FirebaseRemoteConfigManager.isOrderCreatedTimeEnabled()

        // Relies on the bottom bar's first child being its menu view; each item view sits at its
        // position index inside it.
        val bottomNavigationView = main_bottom_navigation_view.getChildAt(0) as BottomNavigationMenuView
        // Clipping is turned off on the menu and item views so the badge can sit outside the item
        // and bounce above it in animateBadgeCount.
        bottomNavigationView.clipChildren = false

        val layoutParams = bottomNavigationView.getChildAt(position)
        val second = layoutParams as BottomNavigationItemView
        val inflate: View

        val badgeTextView: TextView

        // An item with two or fewer children is treated as having no badge, so one is inflated and
        // appended as child 2. Later calls reuse that child instead of adding another.
        if (second.childCount <= 2) {
            inflate = LayoutInflater.from(this).inflate(layoutRes, bottomNavigationView, false)
            second.clipChildren = false
            second.addView(inflate)

            badgeTextView = inflate.findViewById(R.id.tv_notification_badge_count)
        } else {
            inflate = second.getChildAt(2)
            badgeTextView = inflate.findViewById(R.id.tv_notification_badge_count)
        }
        if (usePlusBadgeCount) {
            badgeTextView.text = "${sharedPreferenceManager.orderFormatCount}+"
        } else {
            badgeTextView.text = badgeCount.toString()
        }

        return badgeTextView
    }

    /**
     * driverStatus is not read here; only the label text, its colour and re-enabling the switch
     * change.
     */
    private fun changeStatus(statusText: Int, statusColor: Int, driverStatus: DriverStatus) {
        tv_switch_status.run {
            text = getString(statusText)
            setTextColor(ContextCompat.getColor(context, statusColor))
        }

        switch_status.isEnabled = true
    }

    private fun select(currentFragmentPosition: Int, title: Int) {
        vp_fragment_container.currentItem = currentFragmentPosition
        toolbar.title = getString(title)
    }

    private fun allFragmentsInBottomNavigation(): List<Fragment> = supportFragmentManager.fragments

    /**
     * Moves the badge to y = -50 with a strong overshoot, then back to y = 10. Both values are
     * absolute positions within the item view.
     */
    private fun animateBadgeCount(badgeTextView: TextView) {
        badgeTextView.animate()
            .setInterpolator(OvershootInterpolator(4.5f))
            .y(-50f)
            .withEndAction {
                badgeTextView.animate()
                    .y(10f)
            }
    }

    /**
     * Uses the app's shared location request. Only RESOLUTION_REQUIRED opens the system dialog;
     * its answer reaches onActivityResult under code 811, and any other status is ignored.
     */
    private fun askGpsDialog() {
        ReactiveLocationProvider(this)
            .checkLocationSettings(
                LocationSettingsRequest.Builder()
                    .setAlwaysShow(true)
                    .addLocationRequest(LocationSender.locationRequest)
                    .build()
            )
            .subscribe { response ->
                val status = response.status
                if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    status.startResolutionForResult(this, REQUEST_CODE_OPEN_GPS_SETTING)
                }
            }
    }

    /**
     * Checks only the GPS provider, so network-only location counts as disabled.
     */
    private fun isGPSEnabled(context: Context): Boolean {
        return (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate to restore the tab after recreation, including the recreate()
        // calls in onActivityResult.
        outState.putInt(SAVED_STATE_OF_SELECTED_FRAGMENT_ID, main_bottom_navigation_view.selectedItemId)
        super.onSaveInstanceState(outState)
    }

    private fun openSettings() {
        try {
            // Opens this app's details screen in system settings. Any failure to start it is only
            // printed.
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", packageName, null)
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun oneSignalID() {
        // Throws NullPointerException if OneSignal has no device state yet.
        val deviceState = OneSignal.getDeviceState()!!

        deviceState.isSubscribed
        deviceState.isPushDisabled
        deviceState.userId


        // Links the push identity to the saved driver id.
        OneSignal.setExternalUserId(sharedPreferenceManager.savedDriverId.toString())

        // foreground push notification
        OneSignal.setNotificationWillShowInForegroundHandler(OneSignal.OSNotificationWillShowInForegroundHandler { notificationReceivedEvent ->
            OneSignal.onesignalLog(
                OneSignal.LOG_LEVEL.VERBOSE, "NotificationWillShowInForegroundHandler fired!" +
                        " with notification event: " + notificationReceivedEvent.toString()
            )

            val notification: OSNotification = notificationReceivedEvent.notification

            // The first foreground notification swaps in DriverAppNotificationDialog for later
            // ones; completing with the notification still lets this one display.
            OneSignal.setNotificationWillShowInForegroundHandler(DriverAppNotificationDialog(DriverAppNotificationHandler()))

            notificationReceivedEvent.complete(notification)
        })

        // onessignal click push notification
        val mainActivity: AppCompatActivity = this
        // The handler keeps a reference to this activity and opens the dialog only while it is not
        // finishing. Exceptions are printed, not rethrown.
        OneSignal.setNotificationOpenedHandler(OneSignal.OSNotificationOpenedHandler { openResult ->
            OneSignal.onesignalLog(
                OneSignal.LOG_LEVEL.VERBOSE, "OSNotificationOpenedResult result: $openResult"
            );

            try {
                val notification = openResult.notification
                if (!mainActivity.isFinishing) {
                    DriverAppNotificationDialog.openDialog(mainActivity, notification)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the receiver and observer registered in onCreate.
        unregisterReceiver(internetConnectionReceiver)
        OneSignal.removeSubscriptionObserver(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            unregisterActivityLifecycleCallbacks(InternetConnectivityActivityLifecycleCallback)
        }

        // Detaching the adapter releases the pager's hold on its fragments.
        vp_fragment_container.adapter = null

        // This clears the global pointer unless another activity has taken it over since.
        if (ExpressApp.currentVisibleActivity === this) {
            ExpressApp.currentVisibleActivity = null
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        ExpressApp.currentVisibleActivity = this
    }

    inner class InternetConnectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Checks live connectivity instead of reading the broadcast's extras, so each
            // broadcast reports the current state.
            val isConnected = ReactiveNetwork.checkInternetConnection(context)

            notifyBottomNavigationFragmentsInternetConnectionChanged(isConnected)
        }
    }

    companion object {
        /**
         * Shared by askGpsDialog and onActivityResult to recognise the GPS resolution result.
         */
        private const val REQUEST_CODE_OPEN_GPS_SETTING = 811
        private const val SAVED_STATE_OF_SELECTED_FRAGMENT_ID = "SAVED_STATE_OF_SELECTED_FRAGMENT_ID"
        const val KEY_TYPE = "type"
        const val VALUE_ALL_ORDERS = "orderstatuschange"
    }

    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges?) {
        if (stateChanges != null) {
            // Only a change into the subscribed state stores the id, both in preferences and on
            // the API client; unsubscribing keeps the last stored id.
            if (stateChanges.getTo().isSubscribed) {
                sharedPreferenceManager.playerId = stateChanges.getTo().userId
                ExpressApiClient.playerIds = stateChanges.getTo().userId
            }
        }
    }

    private fun showLocationListenerWarningDialog() {
        val inflater = layoutInflater
        // Inflated with a null parent because the dialog supplies its own container.
        val dialogView = inflater.inflate(R.layout.dialog_location_listener_warning, null)
        val builder = AlertDialog.Builder(this)
            .setView(dialogView)

        val dialog = builder.create()

        val closeButton = dialogView.findViewById<Button>(R.id.close_button)
        // Closing through the button is the only path that sets firstLaunch to false; back or an
        // outside tap leaves it true.
        closeButton?.setOnClickListener {
            sharedPreferenceManager.firstLaunch = false
            dialog.dismiss()
        }

        dialog.show()
    }
}
