/*
 * Contract for getting a preference store by name and for clearing the stores it has handed out.
 */
package uz.express24.data.datasource.preference.factory

import uz.express24.data.datasource.preference.source.PreferenceSource

interface PreferenceFactory {

    fun create(preferenceName: String): PreferenceSource

    fun clearAll()
}
