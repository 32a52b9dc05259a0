/*
 * Sets up process-wide services once when the app process starts. It installs a locale-wrapped
 * base context, OneSignal push, an ObjectBox store, Firebase with Crashlytics, a global RxJava
 * error handler, the HTTP client and activity lifecycle callbacks, then starts a remote-config
 * fetch. The companion keeps the static context and box store and serves AppDeps, so these only
 * hold values after onCreate has finished in a non-Phoenix process.
 */
package uz.express24.express24driver

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.onesignal.OneSignal
import io.objectbox.BoxStore
import io.objectbox.exception.DbException
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.io.IOException
import uz.express24.app.common.app.App
import uz.express24.app.common.app.AppComponent
import uz.express24.app.common.app.deps.AppDeps
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.data.LanguageManager
import uz.express24.data.common.SharedPreferenceManager
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.data.model.local.MyObjectBox
import uz.express24.utils.callback.activity.InternetConnectivityActivityLifecycleCallback
import uz.express24.utils.callback.activity.UpdateLocaleActivityLifecycleCallback

@Suppress("unused")
class ExpressApp : App() {
    companion object : AppComponent {

        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context

        var currentVisibleActivity: AppCompatActivity? = null

        private var singleObjectBox: BoxStore? = null

        /**
         * The cast holds because context is assigned this application's applicationContext.
         */
        override fun getAppDeps(): AppDeps = (context as ExpressApp).appDeps
    }

    private val appId = "YOUR_ONESIGNAL_APP_ID"

    /**
     * Throws NullPointerException when setupObjectBox never ran in this process, as in a Phoenix
     * restart process.
     */
    val objectBox: BoxStore get() = singleObjectBox!!

    override fun onCreate() {
        super.onCreate()

        // ProcessPhoenix's restart process skips all setup, leaving context and the box store
        // unset there.
        if (ProcessPhoenix.isPhoenixProcess(this)) return

        context = applicationContext

        setupOneSignal()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.getDefaultNightMode())
        setupObjectBox()
        SharedPreferenceManager.applicationContext = this

        FirebaseApp.initializeApp(applicationContext)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // With a handler installed, undeliverable RxJava errors no longer crash the app;
        // IOExceptions evict pooled connections so later requests open fresh ones, and every other
        // error is dropped.
        RxJavaPlugins.setErrorHandler { throwable ->
            when (throwable) {
                is IOException -> ExpressApiClient.evictConnectionPool()
            }
        }

        ExpressApiClient.versionName = "3.2.38"
        // Builds the OkHttp client for the base class, and the callback hands the resulting debug
        // panel component back to the API client.
        initialize(ExpressApiClient.createOkHttpClient(this)) {
            ExpressApiClient.setDebugPanelComponent(it.debugPanelComponent)
        }

        registerActivityLifecycleCallbacks(UpdateLocaleActivityLifecycleCallback)
        registerActivityLifecycleCallbacks(InternetConnectivityActivityLifecycleCallback)

        // A minimum fetch interval of 0 always fetches from the server, and new values are
        // activated only after that fetch succeeds.
        FirebaseRemoteConfigManager.remoteConfig.fetch(0).onSuccessTask {
            FirebaseRemoteConfigManager.remoteConfig.activate()
        }
    }

    /**
     * Removes the on-disk store directory so the next build starts from an empty database.
     */
    private fun cleanObjectBox() {
        try {
            val objectBoxDir = File(filesDir, "objectbox")
            if (objectBoxDir.exists()) objectBoxDir.deleteRecursively()
        } catch (e: IOException) {

        }
    }

    private fun createObjectBoxInstance() {
        singleObjectBox = MyObjectBox.builder()
                .androidContext(applicationContext)
                .build()
    }

    /**
     * On a DbException the stored data is wiped and the build retried once; a second failure
     * propagates out of onCreate.
     */
    private fun setupObjectBox() {
        try {
            createObjectBoxInstance()
        } catch (e: DbException) {
            cleanObjectBox()
            createObjectBoxInstance()
        }
    }

    override fun attachBaseContext(base: Context) {
        // Resources for the whole app then resolve with the locale LanguageManager provides.
        super.attachBaseContext(LanguageManager.newLocaledContext(base))
    }

    private fun setupOneSignal() {
        // OneSignal Initialization
        OneSignal.initWithContext(this)
        OneSignal.setAppId(appId)
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        // Passing false keeps push enabled, while the previous call unsubscribes the device
        // whenever notifications are turned off.
        OneSignal.disablePush(false)
    }
}
