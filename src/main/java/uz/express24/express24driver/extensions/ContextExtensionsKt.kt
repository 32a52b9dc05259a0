/*
 * Context-level helpers for one-shot sounds, access to the application object, and dp-to-pixel
 * conversion.
 */
package uz.express24.express24driver.extensions

import android.content.Context
import android.content.res.Resources
import android.media.MediaPlayer

import uz.express24.express24driver.ExpressApp

fun Context.playSound(soundId: Int) {
    val mediaPlayer: MediaPlayer = MediaPlayer.create(this.applicationContext, soundId)
    // Releases the player itself once playback ends, so callers keep no reference.
    mediaPlayer.setOnCompletionListener {
        it?.release()
    }
    mediaPlayer.start()
}

val Context.expressApp
    get() = applicationContext as ExpressApp

val expressApp
    get() = ExpressApp.context as ExpressApp

val Float.dp: Float
    get() = (this * Resources.getSystem().displayMetrics.density)
