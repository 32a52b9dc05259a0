/*
 * Shared helpers for dialogs, number formatting, views, screen metrics, fragment lookup and
 * network error handling. The three withErrorHandler overloads (Single, Observable, Completable)
 * build the same predicate and pass it, with the scheduler provider, to the domain-layer `with`
 * extension. That predicate accepts timeouts and refused connections and rejects every other
 * error. A timeout also evicts the API client's connection pool as a side effect.
 */
package uz.express24.express24driver.extensions

import android.app.ProgressDialog
import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.text.NumberFormat
import java.util.Locale

import kotlin.LazyThreadSafetyMode

import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.domain.SchedulerProvider
import uz.express24.domain.with
import uz.express24.express24driver.ExpressApp
import uz.express24.express24driver.R

/**
 * LazyThreadSafetyMode.NONE skips synchronization, so the value must only be read from one thread.
 */
fun <T> lazyNotThreadSafe(f: () -> T) = lazy(LazyThreadSafetyMode.NONE, f)

/**
 * Applies the caller's configuration to a builder themed with AlertDialogStyle and returns the
 * dialog without showing it.
 */
inline fun Context.alertDialog(crossinline alertDialog: AlertDialog.Builder.() -> Unit): AlertDialog =
  AlertDialog.Builder(this, R.style.AlertDialogStyle)
    .apply(alertDialog)
    .create()

fun Context.createIndeterminateProgressDialog(message: String): ProgressDialog =
  ProgressDialog(this).apply {
    isIndeterminate = true
    // The user cannot dismiss this dialog, so the caller must dismiss it itself.
    setCancelable(false)
    setMessage(message)
  }

/**
 * Uses the locale's grouping, so 12345 becomes "12,345" under Locale.US.
 */
fun Number.prettyFormat(locale: Locale = Locale.getDefault()): String =
  NumberFormat.getInstance(locale).format(this)

fun <T> Single<T>.withErrorHandler(schedulerProvider: SchedulerProvider) =
  kotlin.with(schedulerProvider) {
    // Because of `||`, a SocketTimeoutException returns true and evicts the pool first. A
    // ConnectException returns true without eviction, and any other error returns false.
    val func : (e: Throwable) -> Boolean= {ex ->
      (ex is SocketTimeoutException).also {
        if (it) ExpressApiClient.evictConnectionPool()
      } || ex is ConnectException
    }
    this@withErrorHandler.with(schedulerProvider, func)
  }

/**
 * The same as Single.withErrorHandler, for callers that pass the Single as the first argument.
 */
@JvmName("withErrorHandlerOf")
fun <T> withErrorHandler(single: Single<T>, schedulerProvider: SchedulerProvider) =
  single.withErrorHandler(schedulerProvider)

fun <T> Observable<T>.withErrorHandler(schedulerProvider: SchedulerProvider) =
  kotlin.with(schedulerProvider) {
    val func : (e: Throwable) -> Boolean= {ex ->
      (ex is SocketTimeoutException).also {
        if (it) ExpressApiClient.evictConnectionPool()
      } || ex is ConnectException
    }
    this@withErrorHandler.with(schedulerProvider, func)
  }

fun Completable.withErrorHandler(schedulerProvider: SchedulerProvider) =
        kotlin.with(schedulerProvider) {
            val func : (e: Throwable) -> Boolean= {ex ->
                (ex is SocketTimeoutException).also {
                    if (it) ExpressApiClient.evictConnectionPool()
                } || ex is ConnectException
            }
            this@withErrorHandler.with(schedulerProvider, func)
        }

/**
 * Reads the system resources, so the value is the display width in pixels rather than a width from
 * this app's configuration.
 */
fun screenWidth() = Resources.getSystem().displayMetrics.widthPixels

/**
 * Resolves through ExpressApp.context, so it only works once that context is available.
 */
fun string(strRes: Int): String = ExpressApp.context.getString(strRes)

fun View.show(visible : Boolean){
    // Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The cast is unchecked, so the caller must name the fragment's real type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> FragmentManager.findFragmentByTagGeneric(tag: String) =
    findFragmentByTag(tag) as T
