/*
 * Lists stored notifications and lets the user open one or delete them all. The adapter is filled
 * lazily from the ObjectBox box in reversed order and refreshed in onStart, so changes made on the
 * detail screen appear on return. The clear-all menu item opens a confirmation dialog. Its
 * positive button empties the box, then recounts unread entries, notifies listeners and reloads
 * the list.
 */
package uz.express24.express24driver.profile.notification

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.objectbox.kotlin.boxFor

import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.data.model.local.DriverAppNotificationEntity_
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AutoThemeActivity
import uz.express24.express24driver.common.BadgeCountListener
import uz.express24.express24driver.custom.HorizontalDivider
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.maincontainer.FragmentPosition

class NotificationHistoryActivity : AutoThemeActivity() {
    private var badgeCountListener: BadgeCountListener? = null

    /**
     * Tapping a row passes that notification's id to the detail screen's intent builder.
     */
    private val notificationAdapter by lazyNotThreadSafe {
        NotificationHistoryAdapter(allNotifications()) {
            startActivity(NotificationDetailActivity.newIntent(this, it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(
            RecyclerView(this).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                layoutManager = LinearLayoutManager(context)
                adapter = notificationAdapter
                addItemDecoration(HorizontalDivider(context))
            }
        )

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.notifications)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on the first show and on every return, so read flags set by the detail
        // screen appear in the list.
        notificationAdapter.updateAll(allNotifications())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_clear_all, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear_all -> {
                showDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(this).run {
            setTitle(R.string.clear_all_title)
            setMessage(R.string.clear_all_subtitle)
            setIcon(android.R.drawable.ic_dialog_alert)
            // Removal comes before the badge update, so the recount and the reloaded list both see
            // an empty box.
            setPositiveButton(R.string.clear_all_yes) { _, _ ->
                expressApp.objectBox.boxFor<DriverAppNotificationEntity>().removeAll()
                updateBadgeOfProfile()
            }
            setNegativeButton(R.string.clear_all_no) { _, _ -> }
        }

        val dialog: AlertDialog = builder.create()
        // The dialog is not cancelable: back or a tap outside cannot dismiss it, so the user must
        // choose a button.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun updateBadgeOfProfile() {
        // The listener is null-checked, so without one only the broadcast, the toast and the list
        // reload take effect.
        badgeCountListener?.updateBadgeCountOn(FragmentPosition.POSITION_PROFILE, readNotificationCounts(), false)
        sendBroadcast(Intent("ACTION_UPDATE_NOTIFICATION_COUNT"))
        Toast.makeText(applicationContext, "Уведомления удалены", Toast.LENGTH_LONG).show()
        notificationAdapter.updateAll(allNotifications())
    }

    /**
     * Counts entities whose isRead is false and narrows the Long count to Int.
     */
    private fun readNotificationCounts() = expressApp.objectBox
        .boxFor<DriverAppNotificationEntity>()
        .query()
        .equal(DriverAppNotificationEntity_.isRead, false)
        .build()
        .count().toInt()

    /**
     * asReversed returns a reversed view of the box contents, not a sorted copy, so the order
     * depends on the box's own ordering.
     */
    private fun allNotifications() = expressApp.objectBox
        .boxFor<DriverAppNotificationEntity>()
        .all.asReversed()
}
