package uz.express24.app.ui.utils.view

import android.widget.EditText

/**
 * Sets [text] only when it differs from the current text and moves the cursor to its end.
 */

fun EditText.setTextCompat(text: CharSequence?) {
    // Skipping equal text avoids re-triggering text watchers and resetting the cursor.
    if (this.text?.toString() != text) {
        setText(text)
        text?.length?.let(::setSelection)
    }
}
