/*
 * Keeps the chosen UI language in default shared preferences and builds a Context whose resources
 * use that locale. When nothing is stored, Russian is used.
 */
package uz.express24.data

import android.content.Context
import android.content.res.Configuration
import android.preference.PreferenceManager
import java.util.Locale

object LanguageManager {

    private const val LANGUAGE_KEY = "language_key"

    const val UZ = "uz"
    const val RU = "ru"

    /**
     * List order sets the indices: RU is 0 and UZ is 1. A stored value not in the list gives -1.
     */
    val languages = listOf(RU, UZ)

    /**
     * The default argument is evaluated on each call, so calling with no key writes back the value
     * already stored.
     */
    fun newLocaledContext(
        mContext: Context,
        mLocaleKey: String = languagePref(mContext)
    ): Context {
        setLanguagePref(mContext, mLocaleKey)
        return updatedResources(mContext, mLocaleKey)
    }

    fun languagePref(context: Context): String {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString(LANGUAGE_KEY, RU)!!
    }

    fun indexOfCurrentLanguage(context: Context): Int {
        return languages.indexOf(languagePref(context))
    }

    private fun setLanguagePref(mContext: Context, localeKey: String) {
        PreferenceManager
            .getDefaultSharedPreferences(mContext).edit()
            .putString(LANGUAGE_KEY, localeKey).apply()
    }

    private fun updatedResources(c: Context, language: String): Context {
        val locale = Locale(language)
        // This also changes the process-wide default locale, not just the returned context.
        Locale.setDefault(locale)
        val resources = c.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        return c.createConfigurationContext(configuration)
    }

}
