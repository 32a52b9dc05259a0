/*
 * Wraps another foreground handler: it delegates to that handler first, then shows the
 * notification in a dialog over the activity now visible. openDialog builds a scrollable vertical
 * layout with an optional picture, a title and a body. Pressing Close marks the stored
 * notification entity with the same title as read in ObjectBox. It then broadcasts the count
 * update action that DriverAppNotificationHandler also sends.
 */
package uz.express24.express24driver.onesignalcomponent

import android.content.Intent
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import com.squareup.picasso.Picasso
import io.objectbox.query.QueryBuilder
import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.data.model.local.DriverAppNotificationEntity_
import uz.express24.express24driver.ExpressApp
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.dpToPx
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.resColor

class DriverAppNotificationDialog constructor(
    private val origin: OneSignal.OSNotificationWillShowInForegroundHandler
) : OneSignal.OSNotificationWillShowInForegroundHandler {
    override fun notificationWillShowInForeground(notificationReceivedEvent: OSNotificationReceivedEvent?) {
        // The wrapped handler runs before anything else, so its handling of the event happens
        // whether or not a dialog is shown.
        with(origin) { notificationWillShowInForeground(notificationReceivedEvent) }

        // With no visible activity, nothing is shown beyond what the wrapped handler did.
        val currentVisibleActivity = ExpressApp.currentVisibleActivity ?: return

        // Views and dialogs must be built on the UI thread, so the dialog is built inside
        // runOnUiThread. runOnUiThread runs it at once if the caller is already on that thread.
        val runnable = Runnable {
            if (notificationReceivedEvent != null) {
                openDialog(
                    currentVisibleActivity,
                    notificationReceivedEvent.notification
                )
            }
        }
        currentVisibleActivity.runOnUiThread(runnable)
    }

    companion object {

        /**
         * Needs a live activity, because AlertDialog.show attaches a window to it.
         */
        fun openDialog(currentVisibleActivity: AppCompatActivity, notification: OSNotification) {
            val alertDialogBuilder = AlertDialog.Builder(currentVisibleActivity).apply {
                // Not cancelable, so the Close button is the only way out and the read marking
                // below always runs.
                setCancelable(false)
            }

            val scrollView = ScrollView(alertDialogBuilder.context)
            val container = LinearLayout(scrollView.context).apply {
                orientation = LinearLayout.VERTICAL
            }

            // Add big picture
            val bigPictureUrl = notification.bigPicture
            // A null or blank URL skips the image entirely; the rest of the layout does not depend
            // on it.
            if (!bigPictureUrl.isNullOrBlank()) {
                val imageView = ImageView(container.context).apply {
                    // FIT_XY stretches any picture to the full width and a fixed 200dp height,
                    // ignoring its aspect ratio.
                    scaleType = ImageView.ScaleType.FIT_XY
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(200)
                    )
                }
                // Picasso loads the picture asynchronously, so it may appear after the dialog is
                // already on screen.
                Picasso.get().load(bigPictureUrl).into(imageView)
                container.addView(imageView)
            }

            // Add title
            val titleTextView = TextView(container.context).apply {
                // A null title shows as empty text rather than the string "null".
                text = notification.title ?: ""
                typeface = Typeface.DEFAULT_BOLD
                textSize = 20f
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dpToPx(10)
                    leftMargin = dpToPx(22)
                    rightMargin = dpToPx(22)
                }
            }
            container.addView(titleTextView)

            // Add message
            val messageTextView = TextView(container.context).apply {
                text = notification.body
                textSize = 16f
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dpToPx(6)
                    leftMargin = dpToPx(22)
                    rightMargin = dpToPx(22)
                }
            }
            container.addView(messageTextView)

            scrollView.addView(container)
            alertDialogBuilder.setView(scrollView)
            alertDialogBuilder.setNegativeButton(
                alertDialogBuilder.context.getString(R.string.close)
            ) { dialog, _ ->
                val driverAppNotificationEntity = currentVisibleActivity.expressApp
                    .objectBox
                    .boxFor(DriverAppNotificationEntity::class.java)
                val queryBuilder = driverAppNotificationEntity.query()
                // Entities are matched only by title, case-insensitively. A null title is compared
                // as an empty string.
                queryBuilder.equal(
                    DriverAppNotificationEntity_.title,
                    notification.title ?: "",
                    QueryBuilder.StringOrder.CASE_INSENSITIVE
                )
                val query = queryBuilder.build()
                // With several entities sharing a title, only the last one in the result is marked
                // read. With none, nothing is written but the broadcast below is still sent.
                val entity = query.find().lastOrNull()
                if (entity != null) {
                    entity.isRead = true
                    driverAppNotificationEntity.put(entity)
                    val json = notification.additionalData
                }
                dialog.dismiss()
                alertDialogBuilder.run {
                    context.sendBroadcast(Intent("ACTION_UPDATE_NOTIFICATION_COUNT"))
                }
            }

            val dialog = alertDialogBuilder.show()
            // getButton returns a button only after show has created the dialog, so the colour is
            // set afterwards.
            val negButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            negButton.setTextColor(
                resColor(currentVisibleActivity, R.color.colorYellow)
            )
        }
    }
}
