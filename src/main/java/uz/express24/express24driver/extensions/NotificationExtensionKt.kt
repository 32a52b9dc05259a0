/*
 * Wraps notification setup. Channels are created only on API 26 and later, and each one is
 * configured by the caller's lambda before it is registered. Builders come preset with the
 * launcher icon and the given channel id.
 */
package uz.express24.express24driver.extensions

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import uz.express24.express24driver.R

inline fun Context.createNotificationChannel(
  channelId: String,
  importance: Int,
  name: String,
  nc: NotificationChannel.() -> Unit
) {
  // Below Android O the call does nothing, since notification channels do not exist there.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    val manager = ContextCompat.getSystemService(this, NotificationManager::class.java)

    val channel = NotificationChannel(channelId, name, importance)
    channel.nc()
    // If no NotificationManager is returned, the channel is silently skipped.
    manager?.createNotificationChannel(channel)
  }
}

inline fun Context.defaultCreateNotificationChannel(
  channelId: String,
  name: String,
  nc: NotificationChannel.() -> Unit
) = createNotificationChannel(channelId, NotificationManager.IMPORTANCE_DEFAULT, name, nc)

inline fun Context.notificationBuilder(
  channelId: String,
  nb: NotificationCompat.Builder.() -> Unit
): NotificationCompat.Builder {
  val builder = NotificationCompat.Builder(this, channelId)
  // The icon is set before the caller's block runs, so the block can override it.
  builder.setSmallIcon(R.mipmap.ic_launcher)
  builder.nb()
  return builder
}
