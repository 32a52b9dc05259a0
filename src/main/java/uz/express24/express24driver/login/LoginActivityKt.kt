/*
 * Picks the current language's flag by position, so list order must match LanguageManager's
 * indices ("ru" at 0, "uz" at 1).
 */
@file:JvmName("LoginActivityKt")

package uz.express24.express24driver.login

import android.content.Context

import androidx.annotation.DrawableRes

import uz.express24.data.LanguageManager
import uz.express24.express24driver.R

@DrawableRes
fun languageCurrentIcon(context: Context): Int = languageIconPairs[LanguageManager.indexOfCurrentLanguage(context)].second

private val languageIconPairs = listOf(
        "ru" to R.drawable.ic_ru_flag,
        "uz" to R.drawable.ic_uz_flag
)
