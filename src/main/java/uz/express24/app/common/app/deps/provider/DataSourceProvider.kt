/*
 * Merges the database, preference and REST provider interfaces into one type that must implement
 * all three.
 */
package uz.express24.app.common.app.deps.provider

import uz.express24.data.datasource.rest.RestProvider
import uz.express24.datasource.database.DatabaseProvider
import uz.express24.datasource.preference.PreferenceProvider

interface DataSourceProvider : DatabaseProvider, PreferenceProvider, RestProvider
