package uz.express24.app.common.app

import android.app.Application
import okhttp3.OkHttpClient
import uz.express24.app.common.app.deps.AndroidPlatformDeps
import uz.express24.app.common.app.deps.AppDeps

/**
 * Base application: holds the app dependency graph, which the subclass builds once with
 * [initialize] (usually from onCreate). Reading [getAppDeps] before that throws.
 */
abstract class App : Application(), AppComponent {

    private lateinit var appDeps: AppDeps

    override fun getAppDeps(): AppDeps = appDeps

    /**
     * Builds the graph (platform deps on this application and [okHttpClient], then the app deps
     * component) and hands it to [onInitialized].
     */
    protected fun initialize(okHttpClient: OkHttpClient, onInitialized: (AppDeps) -> Unit) {
        appDeps = AppDeps(AndroidPlatformDeps(this, okHttpClient))
        onInitialized(appDeps)
    }
}
