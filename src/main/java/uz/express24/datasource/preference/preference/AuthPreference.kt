/*
 * Declares one readable and writable nullable access token for implementations to store.
 */
package uz.express24.datasource.preference.preference

interface AuthPreference {
    var accessToken: String?
}
