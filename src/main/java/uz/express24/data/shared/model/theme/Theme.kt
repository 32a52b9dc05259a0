/*
 * Defines the dark and light themes as parcelable singletons identified by an id string, with
 * lookup from that id.
 */
package uz.express24.data.shared.model.theme

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Theme(val id: String) : Parcelable {
    @Parcelize
    object Dark : Theme(id = DARK_THEME_ID)

    @Parcelize
    object Light : Theme(id = LIGHT_THEME_ID)

    /**
     * Equality rests on id alone, matching hashCode, so same-id themes are interchangeable as map
     * keys.
     */
    override fun equals(other: Any?): Boolean {
        return this === other
            || other is Theme && this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        private const val DARK_THEME_ID = "dark"
        private const val LIGHT_THEME_ID = "light"

        /**
         * Only the exact ids "dark" and "light" match; any other string gives null.
         */
        fun valueOf(themeId: String): Theme? {
            return when(themeId) {
                DARK_THEME_ID -> Dark
                LIGHT_THEME_ID -> Light
                else -> null
            }
        }
    }
}
