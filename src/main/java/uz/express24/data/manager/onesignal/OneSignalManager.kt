/*
 * Declares access to the push-notification user id and a language setting.
 */
package uz.express24.data.manager.onesignal

interface OneSignalManager {

    val userId: String?

    fun setLanguage(localeCode: String)
}
