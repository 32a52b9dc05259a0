/*
 * Defines the two supported languages as parcelable singletons keyed by locale code, with lookup
 * from a code string.
 */
package uz.express24.data.shared.model.language

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Language(
    val localeCode: String
) : Parcelable {
    @Parcelize
    object Uzbek : Language(localeCode = UZBEK_LOCALE_CODE)

    @Parcelize
    object Russian : Language(localeCode = RUSSIAN_LOCALE_CODE)

    /**
     * Equality and hashCode both use only localeCode, so any two Language values with the same
     * code are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is Language && this.localeCode == other.localeCode)
    }

    override fun hashCode(): Int {
        return localeCode.hashCode()
    }

    companion object {
        private const val RUSSIAN_LOCALE_CODE = "ru"
        private const val UZBEK_LOCALE_CODE = "uz"

        /**
         * Matching is exact: "uz" gives Uzbek, while "UZ" or any unknown code gives null.
         */
        fun valueOf(languageCode: String): Language? {
            return when (languageCode) {
                RUSSIAN_LOCALE_CODE -> Russian
                UZBEK_LOCALE_CODE -> Uzbek
                else -> null
            }
        }
    }
}
