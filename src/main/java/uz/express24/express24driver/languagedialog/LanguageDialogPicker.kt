/*
 * Shows the language picker, whose content LanguageDialogUI builds. Without a caller-set callback,
 * it falls back to recreating the host activity.
 */
package uz.express24.express24driver.languagedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class LanguageDialogPicker : DialogFragment() {

    var onLanguageChanged: OnLanguageChanged? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (onLanguageChanged == null) {
            onLanguageChanged = RecreateActivityAction(requireActivity())
        }
        return LanguageDialogUI(this, onLanguageChanged!!).create()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback, which may hold an activity, so it is not kept past the fragment's
        // life.
        onLanguageChanged = null
    }
}
