/*
 * Lazy readers for activity extras and fragment arguments, plus a builder that sets fragment
 * arguments.
 */
package uz.express24.express24driver.extensions

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import kotlin.LazyThreadSafetyMode

/**
 * From activity intent
 */
inline fun <reified T> FragmentActivity.argument(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // The value is read on first access, so the intent must already be set; a missing key fails
    // the cast unless T is nullable.
    intent.extras?.get(key) as T
}

/**
 * For fragment arguments
 */
inline fun <reified T> Fragment.argument(key: String): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(key) as T
}

inline fun <reified T> Fragment.nullableArgument(key: String) = lazy(LazyThreadSafetyMode.NONE) {
    arguments?.get(key) as T?
}

inline fun <T : Fragment> T.addArguments(crossinline args: Bundle.() -> Unit) = apply {
    // Replaces any existing arguments bundle.
    arguments = Bundle().also(args)
}
