/*
 * Holds one MediaPlayer for each of three order sounds, all created together on the first
 * playSound or release, and plays them by raw resource id.
 */
package uz.express24.express24driver.common

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes
import kotlin.LazyThreadSafetyMode
import uz.express24.express24driver.R

class OrderSounds(private val context: Context)
{

    private val orderSounds by lazy(LazyThreadSafetyMode.NONE) {
        mapOf(
            R.raw.new_order_sound to MediaPlayer.create(context, R.raw.new_order_sound),
            R.raw.accept_order_sound to MediaPlayer.create(context, R.raw.accept_order_sound),
            R.raw.order_canceled_sound to MediaPlayer.create(context, R.raw.order_canceled_sound)
        )
    }


    fun playSound(@RawRes soundRes: Int)
    {
        // Ids outside the three keys throw IllegalArgumentException; the map is built lazily
        // without locking, so access it from one thread.
        orderSounds[soundRes]?.run(MediaPlayer::start)
            ?: throw IllegalArgumentException("$soundRes does't registered")
    }


    fun release()
    {
        orderSounds.forEach {
            it.value.release()
        }
    }
}
