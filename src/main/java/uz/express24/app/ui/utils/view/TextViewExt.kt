/*
 * Extensions for TextView: a watcher that reports the full text as a String after each change, a
 * partial update of relative compound drawables, and a text appearance call that picks the
 * overload for the running API level.
 */
package uz.express24.app.ui.utils.view

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

/**
 * Returns the registered watcher so callers can later remove it; a null Editable is reported as an
 * empty string.
 */
fun TextView.addTextChangedListener(afterTextChanged: (String) -> Unit = {}): TextWatcher =
    object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            afterTextChanged(s?.toString().orEmpty())
        }
    }.also(::addTextChangedListener)


fun TextView.setCompoundDrawablesCompat(
    @DrawableRes start: Int? = null,
    @DrawableRes top: Int? = null,
    @DrawableRes end: Int? = null,
    @DrawableRes bottom: Int? = null,
) {
    // Current drawables are read first, so any side passed as null keeps its drawable instead of
    // being cleared; e.g. passing only end replaces the end icon and keeps start, top and bottom.
    val compoundDrawables = compoundDrawablesRelative

    var startDrawable: Drawable? = compoundDrawables[0]
    var topDrawable: Drawable? = compoundDrawables[1]
    var endDrawable: Drawable? = compoundDrawables[2]
    var bottomDrawable: Drawable? = compoundDrawables[3]

    start?.let { ContextCompat.getDrawable(context, it) }?.also { startDrawable = it }
    top?.let { ContextCompat.getDrawable(context, it) }?.also { topDrawable = it }
    end?.let { ContextCompat.getDrawable(context, it) }?.also { endDrawable = it }
    bottom?.let { ContextCompat.getDrawable(context, it) }?.also { bottomDrawable = it }

    // The intrinsic-bounds variant sizes each drawable to its own width and height, and relative
    // order maps start and end by layout direction.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        startDrawable,
        topDrawable,
        endDrawable,
        bottomDrawable,
    )
}

/**
 * [TextView.setTextAppearance] taking only a style resource is available since API 23
 */
@Suppress("DEPRECATION")
fun TextView.setTextAppearanceCompat(@StyleRes resId: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(resId)
    } else {
        setTextAppearance(context, resId)
    }
}
