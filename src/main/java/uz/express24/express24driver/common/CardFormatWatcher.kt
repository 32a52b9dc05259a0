/*
 * TextWatcher that splits typed digits into groups of afterWhichCountOfCharacterPutDivider
 * separated by divider, adding at most three dividers.
 */
package uz.express24.express24driver.common

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

class CardFormatWatcher(
    private val divider: Char,
    private val afterWhichCountOfCharacterPutDivider: Int
) : TextWatcher
{

    override fun afterTextChanged(s: Editable) {
        val repeat = afterWhichCountOfCharacterPutDivider + 1
        // Acts only at group boundaries; a divider typed there is dropped.
        if (s.isNotEmpty() && s.length % repeat == 0) {
            val char: Char = s[s.length - 1]
            if (divider == char) {
                s.delete(s.length - 1, s.length)
            }
            if (char.isDigit()) {
                // With groups of 4, "1234 5678 90123" splits into 3 parts and becomes "1234 5678
                // 9012 3"; at length 20 there are 4 parts, so nothing is inserted.
                if (TextUtils.split(s.toString(), divider.toString()).size <= 3) {
                    s.insert(s.length - 1, divider.toString())
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
