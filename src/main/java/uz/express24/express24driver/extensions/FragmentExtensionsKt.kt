/*
 * Fragment helpers for toasts, fragment transactions, toolbar visibility, launching activities,
 * dialing and sounds. Every transaction here uses commitAllowingStateLoss, so it commits even
 * after the state is saved. That change can be lost if the activity is recreated.
 */
package uz.express24.express24driver.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.appbar.MaterialToolbar

import uz.express24.express24driver.R
import uz.express24.express24driver.maincontainer.MainBottomNavigationActivity
import uz.express24.express24driver.noavailablegps.NoAvailableGPS

/**
 * Takes the host activity as the default context.
 */
fun Fragment.showToast(text: String, length: Int = Toast.LENGTH_SHORT, context: Context? = activity){
    Toast.makeText(context, text, length).show()
}

/**
 * The lambda must return the transaction, which is then committed.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commitAllowingStateLoss()
}

fun FragmentManager.addFragment(fragment: Fragment, containerId: Int) {
    beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
}

fun FragmentManager.replaceFragment(fragment: Fragment, containerId: Int) {
    beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
}

fun Fragment.showToolbar(show : Boolean) {
    // The host activity must be a MainBottomNavigationActivity, or the cast throws.
    if (show)
    (requireActivity() as MainBottomNavigationActivity).findViewById<MaterialToolbar>(R.id.toolbar).visibility = View.VISIBLE
    else (requireActivity() as MainBottomNavigationActivity).findViewById<MaterialToolbar>(R.id.toolbar).visibility = View.GONE
}

inline fun < reified T : AppCompatActivity> Fragment.startActivity(){
    startActivity(Intent(context, T::class.java))
}

inline fun <reified T : AppCompatActivity> Fragment.startActivityThenFinish(intent: Intent? = null) {
    // A supplied intent takes precedence over T, and the activity is finished in either case.
    if (intent != null) {
        startActivity(intent)
        activity?.finish()
        return
    }
    startActivity(Intent(context, T::class.java))
    activity?.finish()
}

fun Fragment.makeDial(phone: String) {
    startActivity(
            Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:${if (!phone.startsWith("+")) "+$phone" else phone}")
            )
    )
}

fun Fragment.playSound(soundId: Int) {
    // Does nothing when the fragment is detached and its context is null.
    context?.playSound(soundId)
}

/**
 * Builds the intent with the passed context, not the fragment's own.
 */
fun Fragment.goToGPSNoAvailableView(context: Context) {
    startActivity(
        Intent(
            context,
            NoAvailableGPS::class.java
        )
    )
}
