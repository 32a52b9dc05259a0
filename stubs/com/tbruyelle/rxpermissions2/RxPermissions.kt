// Stand-in for com.tbruyelle.rxpermissions2:rxpermissions 0.9.5 (not served by the registry): only the members this app calls.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.AsyncSubject

/**
 * Asks Android for runtime permissions through a headless fragment added to the activity. Must
 * be created and subscribed to on the main thread.
 */
class RxPermissions(activity: FragmentActivity) {

    private val fragment: PermissionsFragment = run {
        val manager = activity.supportFragmentManager
        manager.findFragmentByTag(TAG) as PermissionsFragment?
            ?: PermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss() }
    }

    /**
     * On subscription, asks for the permissions not granted yet (all at once, one system
     * request) and emits once: true when every permission is granted, false otherwise; then
     * completes. Emits at once when all are already granted.
     */
    fun request(vararg permissions: String): Observable<Boolean> {
        require(permissions.isNotEmpty()) { "RxPermissions.request requires at least one input permission" }
        return Observable.defer {
            Observable.merge(fragment.ask(permissions.toList()))
                .toList()
                .map { results -> results.all { it } }
                .toObservable()
        }
    }

    /** Holds one subject per permission in flight and forwards the system's answer to it. */
    class PermissionsFragment : Fragment() {
        private val subjects = HashMap<String, AsyncSubject<Boolean>>()

        init {
            @Suppress("DEPRECATION")
            retainInstance = true
        }

        internal fun ask(permissions: List<String>): List<Observable<Boolean>> {
            val context = requireContext()
            val toRequest = ArrayList<String>()
            val results = permissions.map { permission ->
                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    Observable.just(true)
                } else {
                    subjects[permission] ?: AsyncSubject.create<Boolean>().also {
                        subjects[permission] = it
                        toRequest += permission
                    }
                }
            }
            if (toRequest.isNotEmpty()) {
                @Suppress("DEPRECATION")
                requestPermissions(toRequest.toTypedArray(), REQUEST_CODE)
            }
            return results
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            @Suppress("DEPRECATION")
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            if (requestCode != REQUEST_CODE) return
            if (permissions.isEmpty()) {
                // the request was interrupted: treated as refused
                subjects.values.forEach { it.onNext(false); it.onComplete() }
                subjects.clear()
                return
            }
            for (i in permissions.indices) {
                val subject = subjects.remove(permissions[i]) ?: continue
                subject.onNext(i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                subject.onComplete()
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
