package uz.express24.app.ui.utils.view

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Leaves the current image unchanged when the id is null or no drawable is returned.
 */
fun ImageView.setDrawableResource(@DrawableRes resId: Int?) {
    resId?.let { ContextCompat.getDrawable(context, it) }?.let(::setImageDrawable)
}
