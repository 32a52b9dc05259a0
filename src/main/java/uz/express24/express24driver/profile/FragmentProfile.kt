/*
 * Runs the courier profile screen: labels show loading text until the Moxy presenter pushes
 * profile, card and balance data back through the ProfileView callbacks. Menu rows open other
 * activities, and logout clears stored notifications, stops AllOrderService, tells the presenter
 * and returns to login. The night-mode switch stores a theme and recreates the activity, and a
 * preference flag set on a toggle locks the switch for a minute after the screen is rebuilt. A
 * receiver registered in onViewCreated and unregistered in onDestroy recolors the notifications
 * row and sends the unread count to the host's badge listener.
 */
package uz.express24.express24driver.profile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import kotlinx.android.synthetic.main.fragment_profile.*

import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.common.SwitchStatusCallback
import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.data.model.local.DriverAppNotificationEntity_
import uz.express24.data.model.network.ProfileResponse
import uz.express24.data.model.network.balance.CourierBalance
import uz.express24.data.model.network.payme.PayMeCardResponse
import uz.express24.express24driver.R
import uz.express24.express24driver.common.BadgeCountListener
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.fakeClickable
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.resColor
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.login.LoginActivity
import uz.express24.express24driver.maincontainer.FragmentPosition
import uz.express24.express24driver.orderlist.allorder.AllOrderService
import uz.express24.express24driver.profile.faq.DriverFaqListActivity
import uz.express24.express24driver.profile.monitoring.MonitoringActivity
import uz.express24.express24driver.profile.notification.NotificationHistoryActivity
import uz.express24.express24driver.profile.payme.PayMeAddCardActivity
import uz.express24.express24driver.profile.statistics.StatisticsActivity
import uz.express24.express24driver.profile.transfer.TransferActivity
import uz.express24.express24driver.report.ReportActivity
import uz.express24.express24driver.settings.SettingsActivity

class FragmentProfile : MvpAppCompatFragment(), ProfileView, SwitchStatusCallback {

    companion object {
        fun newInstance() = FragmentProfile()

        /**
         * Public action string, so other code can broadcast it to refresh the unread count; this
         * fragment also sends it itself once its view is built.
         */
        const val ACTION_UPDATE_NOTIFICATION_COUNT = "ACTION_UPDATE_NOTIFICATION_COUNT"
        private const val CRASHLYTICS_DRIVER_FULL_NAME = "DRIVER_FULL_NAME"
        private const val CRASHLYTICS_DRIVER_ID = "DRIVER_ID"
        private const val CRASHLYTICS_DRIVER_PHONE_NUMBER = "DRIVER_PHONE_NUMBER"

        /**
         * Request code for TransferActivity, matched again in onActivityResult.
         */
        private const val VIEW_ID = 1
    }

    private val presenter by moxyPresenter { ProfilePresenter() }
    private val sharedPreferenceManager by lazyNotThreadSafe { SharedPreferenceManager() }

    /**
     * Set from the host in onAttach and cleared in onDestroy, so badge updates go nowhere once the
     * fragment is destroyed.
     */
    private var badgeCountListener: BadgeCountListener? = null

    private val profileBroadcastReceiver = ProfileBroadcastReceiver()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement BadgeCountListener, or this cast throws ClassCastException on
        // attach.
        badgeCountListener = context as BadgeCountListener
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        System.out.println("SPECIAL LOG profile onViewCreated")

        // Placeholder text stays until showProfile replaces it, which only happens after onOnline
        // asks the presenter for data.
        applyLoading(tv_driver_id, tv_driver_name, tv_driver_phone_number)

        btn_log_out.setOnClickListener {
            // Every stored notification is deleted before leaving, so a later unread count starts
            // from zero.
            expressApp.objectBox.boxFor(DriverAppNotificationEntity::class.java).removeAll()

            AllOrderService.stop(requireContext())
            presenter.onLogoutClicked()
            startActivity(Intent(context, LoginActivity::class.java))
            // Finishing the host keeps Back from returning to the profile after logout.
            activity?.finish()
        }

        tv_monitoring.setOnClickListener {
            startActivity(Intent(context, MonitoringActivity::class.java))
        }

        tv_transaction.setOnClickListener {
            startActivityForResult(Intent(context, TransferActivity::class.java), VIEW_ID)
        }

        tv_report.setOnClickListener {
            startActivity(Intent(context, ReportActivity::class.java))
        }

        tv_statistics.setOnClickListener {
            startActivity(Intent(context, StatisticsActivity::class.java))
        }

        tv_help_to_driver.setOnClickListener {
            startActivity(Intent(context, DriverFaqListActivity::class.java))
        }

        tv_notifications.setOnClickListener {
            startActivity(Intent(context, NotificationHistoryActivity::class.java))
        }

        // The initial state is set before the checked-change listener is attached, and the layout
        // keeps the switch from saving its state, so restoring it does not call saveTheme and
        // recreate the activity.
        sc_night_mode.isChecked = sharedPreferenceManager.savedTheme == R.style.ThemeOverlay_AppCompat_Dark
        // Flipping through saveTheme sets isChecked, which fires the checked-change listener
        // below; that listener is what raises the lock flag.
        ll_night_mode.setOnClickListener {
            saveTheme(!sc_night_mode.isChecked)
        }

        sc_night_mode.setOnCheckedChangeListener { _, isChecked ->
            saveTheme(isChecked)
            setTimerAvoidDDOS()
        }
        // A direct tap on the switch raises the lock flag as well.
        sc_night_mode.setOnClickListener { setTimerAvoidDDOS() }

        tv_settings.setOnClickListener {
            // Started from the activity, so SettingsActivity.REQUEST_CODE comes back to the
            // activity's onActivityResult, not this fragment's.
            activity?.startActivityForResult(
                    Intent(activity, SettingsActivity::class.java),
                    SettingsActivity.REQUEST_CODE
            )
        }


        tv_app_version.text = getString(R.string.app_version, "3.2.38")

        activity?.registerReceiver(profileBroadcastReceiver, IntentFilter(ACTION_UPDATE_NOTIFICATION_COUNT))
        // Sending right after registering makes the row color and badge match the stored unread
        // count on first display.
        activity?.sendBroadcast(Intent(ACTION_UPDATE_NOTIFICATION_COUNT))

        // The flag lives in preferences, so it survives the recreate that a theme change triggers;
        // both controls stay disabled for 60 000 ms, then are re-enabled and the flag is cleared.
        if (sharedPreferenceManager.setTimerToAvoidDDOS) {
            ll_night_mode.isClickable = false
            sc_night_mode.isClickable = false
            Handler().postDelayed({
                // The catch keeps a late callback from crashing if touching the views throws after
                // this view is gone.
                try {
                    ll_night_mode.isClickable = true
                    sc_night_mode.isClickable = true
                    sharedPreferenceManager.setTimerToAvoidDDOS = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, 60 * 1000)
        }
    }

    /**
     * Profile data is requested only when connectivity is reported; going offline leaves the shown
     * values as they are.
     */
    override fun onOnline() {
        presenter.getProfileInfo()
    }

    override fun onOffline() {}

    override fun showProfile(profileResponse: ProfileResponse) {
        // When no driver id is stored yet, the response id is saved first; either way the label
        // shows the id as text.
        tv_driver_id.text = if (sharedPreferenceManager.savedDriverId == SharedPreferenceManager.UNKNOWN_DRIVER_ID) {
            sharedPreferenceManager.savedDriverId = profileResponse.id
            logCrashlytics(sharedPreferenceManager.savedDriverId.toString(), CRASHLYTICS_DRIVER_ID)
        } else {
            logCrashlytics(profileResponse.id.toString(), CRASHLYTICS_DRIVER_ID)
        }
        tv_driver_name.text = logCrashlytics(profileResponse.fullName, CRASHLYTICS_DRIVER_FULL_NAME)
        // The phone number comes from preferences, not from the response.
        tv_driver_phone_number.text = logCrashlytics(sharedPreferenceManager.savedPhoneNumber, CRASHLYTICS_DRIVER_PHONE_NUMBER)
        // True only if the group ids contain 141 or 88; null groups or null ids give false.
        sharedPreferenceManager.isContainExceptedGroup = profileResponse.courier_groups?.let {
            it.ids?.contains(141) == true || it.ids?.contains(88) == true
        } ?: false
    }

    override fun showPayMeCard(payMeCardResponse: PayMeCardResponse) {
        tv_profile_card.text = payMeCardResponse.cardNumbder
        tv_profile_card.setOnClickListener {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(getString(R.string.delete_this_card))
                setMessage(getString(R.string.do_you_really_want_delete_this_card))
                setPositiveButton(getString(R.string.delete)) { _, _ ->
                    presenter.onDeletePayMeCardClicked(payMeCardResponse.ID ?: 0L)
                }
                setNegativeButton(getString(R.string.cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                // Buttons exist only after show() builds the dialog, so they are colored
                // afterwards.
                show().apply {
                    getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resColor(requireContext(), R.color.colorRed))
                    getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(resColor(requireContext(), R.color.colorBlack))
                }
            }
        }
    }

    override fun showBalanceInProfile(showBalance: CourierBalance) {
        tv_courier_balance.text = showBalance.data.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            VIEW_ID -> {
                // Null data leaves the label unchanged; data without the extra shows the default,
                // so the label reads "0.0".
                val transferBalance = data?.getFloatExtra("courier_balance", 0f)
                if (transferBalance != null) {
                    tv_courier_balance.text = transferBalance.toString()
                }
            }
        }
    }

    override fun showPayMeCardIsNotAdded() {
        // Replaces any delete-dialog listener from an earlier showPayMeCard, so a removed card's
        // row now opens the add-card screen.
        tv_profile_card.setOnClickListener {
            startActivity(Intent(context, PayMeAddCardActivity::class.java))
        }
        tv_profile_card.text = getString(R.string.add_card)
    }

    override fun navigateToLoginScreen() {
        startActivity(Intent(context, LoginActivity::class.java))
        activity?.finish()
    }

    override fun showError(message: String) {
        showToast(message)
    }

    override fun onDestroy() {
        // Pairs with the registration in onViewCreated.
        activity?.unregisterReceiver(profileBroadcastReceiver)
        badgeCountListener = null
        super.onDestroy()
    }

    private fun applyLoading(vararg views: TextView) {
        views.forEach {
            it.text = getString(R.string.loading)
        }
    }

    private fun setTimerAvoidDDOS() {
        sharedPreferenceManager.setTimerToAvoidDDOS = true
    }

    private fun updateNotificationCount() {
        // Reads the count fresh from ObjectBox on each call rather than caching it.
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_PROFILE, readNotificationCount(), false)
    }

    /**
     * The theme is persisted before recreate() so the rebuilt activity can read the new value.
     */
    private fun saveTheme(isChecked: Boolean) {
        sc_night_mode.isChecked = isChecked
        sharedPreferenceManager.savedTheme = if (isChecked) {
            R.style.ThemeOverlay_AppCompat_Dark
        } else {
            R.style.ThemeOverlay_AppCompat_Light
        }
        activity?.recreate()
    }

    /**
     * Inner, so it can reach this fragment's views and helpers.
     */
    private inner class ProfileBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION_UPDATE_NOTIFICATION_COUNT) {
                tv_notifications.apply {
                    background =
                            if (readNotificationCount() == 0) {
                                tv_notifications.fakeClickable().background
                            } else {
                                ColorDrawable(resColor(context, R.color.colorNotificationBackground))
                            }
                }

                updateNotificationCount()
            }
        }
    }

    /**
     * Counts stored notifications whose isRead is false; requireActivity throws if the fragment is
     * not attached.
     */
    private fun readNotificationCount(): Int {
        val notificationBox = requireActivity().expressApp.objectBox.boxFor(DriverAppNotificationEntity::class.java)

        return notificationBox
            .query()
            .equal(DriverAppNotificationEntity_.isRead, false)
            .build()
            .count()
            .toInt()
    }

    /**
     * Returns the input unchanged and does nothing with the key, so callers just get their string
     * back for the label.
     */
    private fun logCrashlytics(string: String, crashlyticsKey: String): String {
        return string
    }
}
