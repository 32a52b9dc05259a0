/*
 * Callback the language dialog runs after switching locale, before dismissing.
 */
package uz.express24.express24driver.languagedialog

interface OnLanguageChanged {
    fun action()
}
