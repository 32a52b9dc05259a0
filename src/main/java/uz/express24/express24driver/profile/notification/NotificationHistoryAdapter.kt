/*
 * Shows a list of driver notifications, each row built in code with a title line and a date line.
 * NotificationUI builds the row with fixed child ids, and the view holder finds those children by
 * the same ids and fills them on bind. Taps pass the notification id to the caller's callback. The
 * adapter keeps the list it was given and replaces its contents in place through updateAll.
 */
package uz.express24.express24driver.profile.notification

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uz.express24.data.model.local.DriverAppNotificationEntity
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.dpToPx
import uz.express24.express24driver.extensions.fakeClickable
import uz.express24.express24driver.extensions.lazyNotThreadSafe
import uz.express24.express24driver.extensions.resColor

/**
 * RecyclerView Adapter for showing notifications list
 */
class NotificationHistoryAdapter(
    private val notifications: MutableList<DriverAppNotificationEntity>,
    private val onClick: (Long) -> Unit
) : RecyclerView.Adapter<NotificationHistoryAdapter.NotificationViewHolder>() {

    /**
     * Each row is built in code rather than inflated from a layout, and every holder shares the
     * adapter's single click callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            NotificationUI(parent.context).create(),
            onClick
        )
    }

    override fun onBindViewHolder(viewHolder: NotificationViewHolder, pos: Int) {
        viewHolder.bind(notifications[pos])
    }

    override fun getItemCount() = notifications.size

    /**
     * Method for set all notification list
     * @param newNotifications - list of notifications which needed to show
     */
    fun updateAll(newNotifications: List<DriverAppNotificationEntity>) {
        // The constructor's list is changed in place, so a caller that still holds it sees it
        // emptied and refilled. Duplicates in newNotifications are shown twice, and an empty list
        // leaves no rows.
        notifications.clear()
        notifications.addAll(newNotifications)
        // No per-item change is reported, so every visible row is rebound.
        notifyDataSetChanged()
    }

    class NotificationViewHolder(
        itemView: View,
        private val onClick: (Long) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once on first use and then reused. The ids must match the ones NotificationUI
         * assigns, because the lookup searches only inside this row.
         */
        private val rootView: LinearLayout by lazyNotThreadSafe { itemView.findViewById<LinearLayout>(NotificationUI.ROOT_VIEW) }
        private val tvTitle: TextView by lazyNotThreadSafe { itemView.findViewById<TextView>(NotificationUI.TV_TITLE) }
        private val tvDate: TextView by lazyNotThreadSafe { itemView.findViewById<TextView>(NotificationUI.TV_DATE) }

        fun bind(notification: DriverAppNotificationEntity) {

            tvTitle.text = notification.title
            tvDate.text = notification.dateOfCreation

            // Both branches assign a background, so a recycled row never keeps the previous item's
            // background. Read rows reuse the background that fakeClickable sets on itemView, and
            // unread rows get a solid colorNotificationBackground fill.
            rootView.background = if (notification.isRead) {
                itemView.fakeClickable().background
            } else {
                ColorDrawable(itemView.context.resColor(R.color.colorNotificationBackground))
            }

            // The listener is replaced on each bind, so onClick always gets the id of the item
            // most recently bound to this row.
            rootView.setOnClickListener {
                onClick(notification.id)
            }
        }
    }

    class NotificationUI(private val context: Context) {
        fun create(): View {
            val view = LinearLayout(context).apply {
                id = ROOT_VIEW
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Converts 14 dp to pixels once and uses that value for all four sides.
                dpToPx(14).let { setPadding(it, it, it, it) }
                addView(TextView(context).apply {
                    id = TV_TITLE
                    textSize = 18f
                    setTextColor(context.resColor(R.color.colorBlack))
                })
                addView(TextView(context).apply {
                    id = TV_DATE
                    compoundDrawablePadding = dpToPx(8)
                    gravity = Gravity.CENTER_VERTICAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = dpToPx(10)
                    }
                    // Puts the date icon at the left of the text, 8 dp away. The zeros leave the
                    // top, right and bottom sides without a drawable.
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date, 0, 0, 0)
                })
            }

            // The root is passed through fakeClickable, the same call bind uses when it sets the
            // background for read rows.
            return view.fakeClickable()
        }

        companion object {
            /**
             * These ids are shared by create and the holder's lookups. They only need to be
             * distinct within one row.
             */
            const val ROOT_VIEW = 22
            const val TV_TITLE = 23
            const val TV_DATE = 24
        }
    }
}
