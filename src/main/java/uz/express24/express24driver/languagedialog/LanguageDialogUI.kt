/*
 * Builds the language dialog's view in code: a vertical layout with a title, then one clickable
 * row per language, each with a flag, a label and a divider below it. The row of the current
 * language gets a highlight background. Tapping a row switches the locale through LanguageManager,
 * runs the OnLanguageChanged callback and dismisses the picker, in that order.
 */
package uz.express24.express24driver.languagedialog

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import uz.express24.data.LanguageManager
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.clickable
import uz.express24.express24driver.extensions.dpToPx
import uz.express24.express24driver.extensions.resColor

class LanguageDialogUI(
    private val languageDialogPicker: LanguageDialogPicker,
    private val onLanguageChanged: OnLanguageChanged
) {
    /**
     * Read through the fragment on each access, so the fragment must be attached whenever create
     * or a click handler runs.
     */
    private val activity: Activity get() = languageDialogPicker.requireActivity()

    fun create(): View {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, dpToPx(12), 0, dpToPx(12))
        }
        layout.addView(TextView(activity).apply {
            textSize = 20f
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                leftMargin = dpToPx(24)
            }
            setTextColor(activity.resColor(R.color.colorBlack))
            setText(R.string.choose_language)
        })

        // Highlight the row of the currently selected language
        listOf(
            clickable(layout.language(R.drawable.ic_ru_flag, R.string.russian)) {
                // The list order must match what LanguageManager.indexOfCurrentLanguage returns,
                // since its result indexes the list: 0 highlights Russian, 1 highlights Uzbek.
                changeLanguage("ru")
            },
            clickable(layout.language(R.drawable.ic_uz_flag, R.string.uzbek)) {
                changeLanguage("uz")
            }
        )[LanguageManager.indexOfCurrentLanguage(activity)]
            .background = ColorDrawable(activity.resColor(R.color.colorNotificationBackground))
        return layout
    }

    private fun changeLanguage(language: String) {
        // The locale change comes before the callback, which in the shown implementations
        // recreates the activity.
        LanguageManager.newLocaledContext(activity, language)
        onLanguageChanged.action()
        languageDialogPicker.dismiss()
    }

    /**
     * Adds a row for one language to this layout and returns the row's outer container, so the
     * caller can attach a click handler to it.
     */
    private fun LinearLayout.language(
        @DrawableRes icon: Int,
        @StringRes language: Int
    ): View {
        val layout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                topMargin = dpToPx(10)
            }
        }
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        row.addView(ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)).apply {
                leftMargin = dpToPx(24)
                topMargin = dpToPx(12)
                bottomMargin = dpToPx(12)
            }
            setImageResource(icon)
        })
        row.addView(TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                topMargin = dpToPx(12)
                bottomMargin = dpToPx(12)
                leftMargin = dpToPx(24)
            }
            gravity = Gravity.CENTER
            textSize = 16f
            setTextColor(activity.resColor(R.color.colorBlack))
            setText(language)
        })
        layout.addView(row)
        // A 1 dp divider under every row, the last one included.
        layout.addView(View(activity).apply {
            background = ContextCompat.getDrawable(activity, R.drawable.horizontal_divider)
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dpToPx(1))
        })
        // Adding to the receiver here places rows in the order this is called, below the title.
        addView(layout)
        return layout
    }
}
