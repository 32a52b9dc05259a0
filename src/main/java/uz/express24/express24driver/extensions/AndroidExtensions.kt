/*
 * Small helpers for HTML text, colors, dp conversion, the home button and clickable styling of
 * views. The @JvmName pairs keep the top-level and extension forms apart on the JVM.
 */
package uz.express24.express24driver.extensions

import android.content.Context
import android.content.res.Resources
import android.text.Spanned
import android.view.MenuItem
import android.view.View

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

fun html(source: String, flags: Int = 0): Spanned = HtmlCompat.fromHtml(source, flags)

// Another JVM name, since on the JVM it has the same signature as html(source, flags).
@JvmName("stringHtml")
fun String.html(flags: Int = 0): Spanned = html(this, flags)

fun Context.resColor(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

@JvmName("resColorOf")
fun resColor(context: Context, @ColorRes res: Int): Int = context.resColor(res)

/**
 * Uses the system density and truncates the result: 3 dp at density 2.625 gives 7.875, which
 * becomes 7.
 */
fun dpToPx(dp: Int) = (dp * Resources.getSystem().displayMetrics.density).toInt()

fun AppCompatActivity.handleOnBackPressedOptionsMenu(item: MenuItem): Boolean {
    when (item.itemId) {
        // If the user presses home(or actionbar from the phone)
        android.R.id.home -> onBackPressed()
    }
    // True is returned for every item, so the menu event is always marked as handled.
    return true
}

fun <T : View> fakeClickable(target: T) = target.apply {
    isClickable = true
    isFocusable = true

    // Resolves the theme's selectable background; if it is missing, getResourceId gives 0 and the
    // background is cleared. The TypedArray is recycled after reading.
    val attrs = intArrayOf(android.R.attr.selectableItemBackground)
    val typedArray = context.obtainStyledAttributes(attrs)
    setBackgroundResource(typedArray.getResourceId(0, 0))
    typedArray.recycle()
}

@JvmName("fakeClickableExt")
fun <T : View> T.fakeClickable(): T = fakeClickable(this)

fun <T : View> clickable(target: T, onClickListener: (View) -> Unit) =
        fakeClickable(target).apply {
            setOnClickListener { onClickListener(it) }
        }
