/*
 * Builds the settings screen in code, as a vertical LinearLayout with no layout resource. It has a
 * language row that opens LanguageDialogPicker, and three switch rows: dynamic order background,
 * map deactivation and order sound deactivation. Each switch starts from its sharedPrefManager
 * flag, and every change flips that flag and sets RESULT_OK. Tapping anywhere on a switch row
 * toggles its switch, so persistence always goes through the switch's change listener.
 */
package uz.express24.express24driver.settings

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AutoThemeActivity
import uz.express24.express24driver.extensions.dpToPx
import uz.express24.express24driver.extensions.fakeClickable
import uz.express24.express24driver.languagedialog.LanguageDialogPicker
import uz.express24.express24driver.languagedialog.StartMainActivityAction
import uz.express24.express24driver.login.languageCurrentIcon

class SettingsActivity : AutoThemeActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentLinearLayout = LinearLayout(this)
        contentLinearLayout.orientation = LinearLayout.VERTICAL

        contentLinearLayout.addView(
            contentLinearLayout.settingsTextView(languageCurrentIcon(contentLinearLayout.context)) { languageTextView ->
                languageTextView.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                languageTextView.setText(R.string.change_language)
                languageTextView.setOnClickListener {
                    val languageDialog = LanguageDialogPicker()
                    // Here `this` is the activity, because neither lambda has a receiver.
                    languageDialog.onLanguageChanged = StartMainActivityAction(this)
                    languageDialog.show(supportFragmentManager, "LanguageDialogPicker")
                }
            }.fakeClickable()
        )

        contentLinearLayout.addView(LinearLayout(contentLinearLayout.context).apply {
            // Weight 1 lets the label take the remaining width, so the switch sits at the end of
            // the row.
            addView(settingsTextView(R.drawable.ic_brush) { textView ->
                textView.setText(R.string.remove_dynamic_order_background)
                textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1.0f
                }
            })

            val removeDynamicBackgroundSwitchCompat = SwitchCompat(context)
            // The switch means "remove", so it shows the inverse of the saved on-flag.
            removeDynamicBackgroundSwitchCompat.isChecked = !sharedPrefManager.savedDynamicOrderBackgroundOn
            removeDynamicBackgroundSwitchCompat.setOnCheckedChangeListener { _, isChecked ->
                switchOrderDynamicBackground(removeDynamicBackgroundSwitchCompat, isChecked)
            }
            addView(removeDynamicBackgroundSwitchCompat)

            // Toggling the switch fires its change listener, which persists the new value.
            setOnClickListener {
                removeDynamicBackgroundSwitchCompat.isChecked = !removeDynamicBackgroundSwitchCompat.isChecked
            }
        }.fakeClickable())

        contentLinearLayout.addView(LinearLayout(contentLinearLayout.context).apply {
            addView(settingsTextView(R.drawable.ic_map) { textView ->
                textView.setText(R.string.deactivate_map)
                textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1.0f
                }
            })

            val deactivateMapSwitchCompat = SwitchCompat(context)
            deactivateMapSwitchCompat.isChecked = sharedPrefManager.deactivateMap
            deactivateMapSwitchCompat.setOnCheckedChangeListener { _, isChecked ->
                switchDeactivateMap(deactivateMapSwitchCompat, isChecked)
            }
            addView(deactivateMapSwitchCompat)

            setOnClickListener {
                deactivateMapSwitchCompat.isChecked = !deactivateMapSwitchCompat.isChecked
            }
        }.fakeClickable())

        contentLinearLayout.addView(LinearLayout(contentLinearLayout.context).apply {
            addView(settingsTextView(R.drawable.ic_bell) { textView ->
                textView.setText(R.string.deactivate_sound)
                textView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1.0f
                }
            })
            val deactivateSoundSwitchCompat = SwitchCompat(context)
            deactivateSoundSwitchCompat.isChecked = sharedPrefManager.deactivateOrderSound
            deactivateSoundSwitchCompat.setOnCheckedChangeListener { _, isChecked ->
                switchDeactivateSound(deactivateSoundSwitchCompat, isChecked)
            }
            addView(deactivateSoundSwitchCompat)

            setOnClickListener {
                deactivateSoundSwitchCompat.isChecked = !deactivateSoundSwitchCompat.isChecked
            }
        }.fakeClickable())


        setContentView(contentLinearLayout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.settings)
    }


    /**
     * init runs before the styling below, so styling set here overrides the same properties set in
     * init. Layout params set by init are kept. The drawable bounds are set by hand because
     * setCompoundDrawables uses them as given. If getDrawable returns null, the row has no start
     * icon.
     */
    private fun LinearLayout.settingsTextView(drawableRes: Int, init: (TextView) -> Unit) = TextView(context).apply {
        init(this)

        compoundDrawablePadding = dpToPx(16)
        gravity = Gravity.CENTER_VERTICAL
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        textSize = 16f

        setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14))

        val drawable: Drawable? = context.getDrawable(drawableRes)?.also {
            it.setBounds(0, 0, dpToPx(16), dpToPx(16))
        }
        setCompoundDrawables(drawable, null, null, null)
    }


    /**
     * Flips the stored flag rather than writing isChecker. This keeps in step only because each
     * change event means exactly one toggle. Setting isChecked to its current value does not fire
     * the listener again.
     */
    private fun switchOrderDynamicBackground(switchCompat: SwitchCompat, isChecker: Boolean) {
        setResult(Activity.RESULT_OK)
        sharedPrefManager.savedDynamicOrderBackgroundOn = !sharedPrefManager.savedDynamicOrderBackgroundOn
        switchCompat.isChecked = isChecker
    }

    /**
     * Same flip-and-mark-result pattern as switchOrderDynamicBackground, applied to deactivateMap.
     */
    private fun switchDeactivateMap(switchCompat: SwitchCompat, isChecker: Boolean) {
        setResult(Activity.RESULT_OK)
        sharedPrefManager.deactivateMap = !sharedPrefManager.deactivateMap
        switchCompat.isChecked = isChecker
    }

    /**
     * Same pattern again, applied to deactivateOrderSound.
     */
    private fun switchDeactivateSound(switchCompat: SwitchCompat, isChecker: Boolean) {
        setResult(Activity.RESULT_OK)
        sharedPrefManager.deactivateOrderSound = !sharedPrefManager.deactivateOrderSound
        switchCompat.isChecked = isChecker
    }

    companion object {
        /**
         * Public request code, paired with the RESULT_OK this screen sets after any toggle.
         */
        const val REQUEST_CODE = 102
    }
}
