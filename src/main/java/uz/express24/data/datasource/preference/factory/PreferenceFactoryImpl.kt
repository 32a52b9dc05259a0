/*
 * Hands out one PreferenceSource per name, each backed by private-mode SharedPreferences and
 * cached. Repeated requests for the same name return the same adapter.
 */
package uz.express24.data.datasource.preference.factory

import android.content.Context
import android.content.SharedPreferences
import uz.express24.data.datasource.preference.source.PreferenceSource
import uz.express24.data.datasource.preference.source.SharedPreferenceSourceAdapter

class PreferenceFactoryImpl(private val context: Context) : PreferenceFactory {

    /**
     * Cache keyed by preference name; clearAll reaches only the entries stored here.
     */
    private val sources = mutableMapOf<String, PreferenceSource>()

    override fun create(preferenceName: String): PreferenceSource {
        // For a name already seen, the cached adapter is returned and no new SharedPreferences
        // lookup is made.
        return if (preferenceName in sources) {
            sources[preferenceName]!!
        } else {
            val sharedPreferences = getSharedPreferences(preferenceName)
            val source =
                SharedPreferenceSourceAdapter(sharedPreferences)
            sources[preferenceName] = source
            source
        }
    }

    /**
     * Wipes only the stores created through this instance; preference files that were never
     * requested here are left untouched.
     */
    override fun clearAll() {
        sources.values.forEach {
            it.clearAll()
        }
    }

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private fun getSharedPreferences(preferenceName: String): SharedPreferences =
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
}
