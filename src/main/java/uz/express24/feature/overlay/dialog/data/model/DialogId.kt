/*
 * Identifies one dialog instance, and labels and outputs carry it as dialogId. Subclasses must
 * supply their own equals and hashCode.
 */
package uz.express24.feature.overlay.dialog.data.model

import android.os.Parcelable
import java.util.UUID
import kotlin.random.Random
import kotlinx.datetime.Clock
import kotlinx.parcelize.Parcelize

sealed class DialogId : Parcelable {

    abstract val id: String

    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    companion object {
        // Random high bits combined with the current epoch millis as the low bits
        private val timeBasedUuid: String
            get() {
                val random = Random.nextLong()
                val millis = Clock.System.now().toEpochMilliseconds()
                return UUID(random, millis).toString()
            }

        /**
         * The default id is evaluated on each construction, so every DefaultDialogId built without
         * an id gets a fresh UUID string.
         */
        @Parcelize
        data class DefaultDialogId(
            override val id: String = timeBasedUuid,
        ) : DialogId()
    }

    /**
     * Calling a DialogId like a function returns its id string.
     */
    operator fun invoke() = id
}
