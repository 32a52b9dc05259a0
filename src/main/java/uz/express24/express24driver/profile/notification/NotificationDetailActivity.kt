/*
 * Shows one stored notification on a screen built in code and marks it as read. newIntent puts the
 * notification id into an extra, and the delegated property reads it back. onCreate loads that
 * entity from the ObjectBox box and lays out an optional image, the title, the message and the
 * date inside a scroll view. It then saves the entity with isRead set and broadcasts a
 * count-update action. Every onCreate, including one after recreation, repeats the load, the save
 * and the broadcast.
 */
package uz.express24.express24driver.profile.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.squareup.picasso.Picasso

import io.objectbox.kotlin.boxFor

import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AutoThemeActivity
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.dpToPx
import uz.express24.express24driver.extensions.expressApp
import uz.express24.express24driver.extensions.handleOnBackPressedOptionsMenu
import uz.express24.express24driver.extensions.resColor

class NotificationDetailActivity : AutoThemeActivity() {
    companion object {
        private const val ARG_NOTIFICATION_ID = "ARG_NOTIFICATION_ID"

        /**
         * The extra key written here must match the one that notificationId reads, or the detail
         * screen cannot find its id.
         */
        fun newIntent(context: Context, notificationId: Long): Intent {
            val intent = Intent(context, NotificationDetailActivity::class.java)
            intent.putExtra(ARG_NOTIFICATION_ID, notificationId)
            return intent
        }
    }

    /**
     * Read through the argument delegate with the same key that newIntent writes.
     */
    private val notificationId: Long by argument(ARG_NOTIFICATION_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val box = expressApp.objectBox.boxFor<DriverAppNotificationEntity>()
        // The id must name a stored entity: the box lookup returns a platform type, and assigning
        // it to a non-null type makes a missing entry fail here.
        val notification: DriverAppNotificationEntity = box[notificationId]

        setContentView(
            ScrollView(this).apply {
                layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    // The image block is added only for a non-empty URL, so a text-only
                    // notification starts directly with the title.
                    if (notification.imgUrl.isNotEmpty()) {
                        addView(ImageView(context).apply {
                            scaleType = ImageView.ScaleType.FIT_XY
                            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(200))
                            // Picasso loads the image asynchronously into this view. FIT_XY
                            // stretches the picture to the full width and the fixed 200dp height,
                            // whatever its aspect ratio.
                            Picasso.get().load(notification.imgUrl).into(this)
                        })
                    }
                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        // One pixel value converted from 14dp pads all four sides of the text
                        // column.
                        val padding = dpToPx(14)
                        setPadding(padding, padding, padding, padding)
                        addView(TextView(context).apply {
                            textSize = 18f
                            text = notification.title
                            setTextColor(resColor(R.color.colorBlack))
                        })
                        addView(TextView(context).apply {
                            text = notification.message
                            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                                topMargin = dpToPx(10)
                            }
                            setTextColor(resColor(R.color.colorBlack))
                        })
                        addView(TextView(context).apply {
                            text = notification.dateOfCreation
                            compoundDrawablePadding = dpToPx(8)
                            gravity = Gravity.CENTER_VERTICAL
                            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                                topMargin = dpToPx(10)
                            }
                            // The date icon sits at the start edge, 8dp from the text, and
                            // CENTER_VERTICAL lines the text up with it.
                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date, 0, 0, 0)
                        })
                    })
                })
            }
        )

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.notifications)
        // Saving after the change stores the read flag, and the broadcast that follows lets
        // registered receivers recount unread notifications.
        notification.isRead = true
        box.put(notification)

        sendBroadcast(Intent("ACTION_UPDATE_NOTIFICATION_COUNT"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return this.handleOnBackPressedOptionsMenu(item)
    }
}
