/*
 * Builds and holds one OkHttpClient and a Retrofit service for the delivery API.
 * createOkHttpClient must run before the service is first requested, because the lazily built
 * Retrofit instance requires the stored client. The environment, logging and sniffer interceptors
 * all receive the same debug panel provider. setDebugPanelComponent updates the fields of that
 * provider object, so it does not need to rebuild the client.
 */
package uz.express24.data.driverapiclient

import android.content.Context
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import uz.express24.app.debug.panel.DebugPanelComponent
import uz.express24.data.driverapiclient.environment.DebugPanelProvider
import uz.express24.data.driverapiclient.header.BuildVersionInterceptor
import uz.express24.data.driverapiclient.header.CourierGroupInterceptor
import uz.express24.data.driverapiclient.header.PlayerIdInterceptor
import uz.express24.data.driverapiclient.header.TokenInterceptor
import uz.express24.data.driverapiclient.interceptor.EnvironmentInterceptor
import uz.express24.data.driverapiclient.interceptor.HttpLoggingInterceptor
import uz.express24.data.driverapiclient.interceptor.HttpSnifferInterceptor

object ExpressApiClient {

    private const val DEFAULT_BASE_URL = "https://delivery.example/"
    private const val CONNECTION_TIMEOUT = 30L
    private val debugPanelProvider = DebugPanelProvider()
    /**
     * versionName is passed by value into the interceptor when the client is built, so it must be
     * set before createOkHttpClient; later assignments do not reach an existing client.
     */
    var playerIds = ""
    var versionName = ""
    /**
     * Holds the client from the most recent createOkHttpClient call and stays null until then.
     * Eviction and Retrofit setup both read it.
     */
    private var okHttpClient: OkHttpClient? = null

    fun evictConnectionPool() {
        // Eviction runs on the IO scheduler and does nothing while no client has been built.
        Completable.fromAction {
            okHttpClient?.connectionPool?.evictAll()
        }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    fun createOkHttpClient(context: Context): OkHttpClient {
        // Uses 30-second connect, read and write timeouts, and the interceptors run in the order
        // they are added. The pool allows zero idle connections with a one-nanosecond keep-alive,
        // so connections are not kept for reuse.
        return OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(BuildVersionInterceptor(versionName = versionName))
            .addInterceptor(PlayerIdInterceptor())
            .addInterceptor(CourierGroupInterceptor(userCourierGroup = "1"))
            .addInterceptor(TokenInterceptor())
            .addInterceptor(EnvironmentInterceptor(debugPanelProvider = debugPanelProvider))
            .addInterceptor(HttpLoggingInterceptor(debugPanelProvider = debugPanelProvider))
            .addInterceptor(
                HttpSnifferInterceptor(
                    context = context,
                    debugPanelProvider = debugPanelProvider,
                ),
            )
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = 0,
                    keepAliveDuration = 1,
                    timeUnit = TimeUnit.NANOSECONDS,
                ),
            )
            .build()
            .also {
                // If this method is called again, the new client replaces the stored one, but a
                // service that was already created keeps the client it was built with.
                okHttpClient = it
            }
    }

    private fun createRetrofitInstance(): Retrofit {
        // requireNotNull throws IllegalArgumentException if createOkHttpClient has not run yet.
        return Retrofit.Builder()
            .baseUrl(DEFAULT_BASE_URL)
            .client(requireNotNull(okHttpClient))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create(),
            )
            .build()
    }

    /**
     * The service is built on first access with no locking, and every later call returns that same
     * instance.
     */
    private val expressApiService: ExpressApiService by lazy(LazyThreadSafetyMode.NONE) {
        createRetrofitInstance().create(ExpressApiService::class.java)
    }

    fun provideExpressApiService(): ExpressApiService {
        return expressApiService
    }

    fun setDebugPanelComponent(debugPanelComponent: DebugPanelComponent) {
        // Assigns the component's current environment and two logging flags to the shared provider
        // that the interceptors hold.
        debugPanelProvider.environment = debugPanelComponent.currentEnvironment
        debugPanelProvider.isHttpLogcatLoggingEnabled =
            debugPanelComponent.isHttpLogcatLoggingEnabled
        debugPanelProvider.isHttpSnifferEnabled = debugPanelComponent.isHttpSnifferEnabled
    }
}
