/*
 * Declares the legacy driver settings: a writable token, language and theme, plus a read-only
 * driver id and phone number.
 */
package uz.express24.datasource.preference.preference

import uz.express24.data.shared.model.language.Language
import uz.express24.data.shared.model.theme.Theme

interface LegacyPreference {
    var accessToken: String?

    val driverId: String?

    val driverPhoneNumber: String?

    var language: Language

    var theme: Theme?
}
