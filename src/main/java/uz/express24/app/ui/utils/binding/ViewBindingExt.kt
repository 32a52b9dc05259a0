/*
 * Shortcuts that fetch colors, drawables and strings through the binding root's context, so
 * callers need no separate Context.
 */
package uz.express24.app.ui.utils.binding

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

val ViewBinding.context: Context get() = root.context

fun ViewBinding.getColor(@ColorRes resId: Int) = ContextCompat.getColor(root.context, resId)

fun ViewBinding.getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(root.context, resId)

fun ViewBinding.getString(@StringRes resId: Int) = root.context.getString(resId)

/**
 * formatArgs are spread into the Context call in order, e.g. a "%1$s min" resource with "5" yields
 * "5 min".
 */
fun ViewBinding.getString(@StringRes resId: Int, vararg formatArgs: Any?) =
    root.context.getString(resId, *formatArgs)
