/*
 * Resolves a theme attribute, following references, and returns the data field of the resulting
 * TypedValue as a color.
 */
package uz.express24.app.ui.utils.content

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

@ColorInt
fun Context.getColorFromAttr(@AttrRes resId: Int): Int =
    TypedValue().also {
        theme.resolveAttribute(resId, it, true)
    }.data
