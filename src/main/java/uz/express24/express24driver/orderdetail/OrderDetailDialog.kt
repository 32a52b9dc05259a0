/*
 * Shows an order-detail dialog whose content view is inflated once in onCreate, where its controls
 * are wired. Cancel and the chat row dismiss the dialog, and the call text passes a Remote Config
 * number to makeDial. onCreate also fetches Remote Config with zero cache age and activates the
 * result on completion. onCreateDialog relies on onCreate having run, since it reuses mRootView.
 */
package uz.express24.express24driver.orderdetail

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import uz.express24.data.FirebaseRemoteConfigManager
import uz.express24.express24driver.R
import uz.express24.express24driver.extensions.makeDial

class OrderDetailDialog : DialogFragment() {
    private lateinit var mRootView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = LayoutInflater.from(context)
        mRootView = factory.inflate(R.layout.order_detail_dialog, null)

        mRootView.apply {
            findViewById<Button>(R.id.btn_order_dialog_cancel)
                .setOnClickListener {
                    dismiss()
                }

            findViewById<TextView>(R.id.tv_call_to_client)
                .setOnClickListener {
                    // The number is read at click time, so a value activated after the fetch
                    // completes takes effect without recreating the dialog.
                    val callCenterPhoneNumber = FirebaseRemoteConfigManager.remoteConfig
                        .getString("driverAppCallCenterPhoneNumber")
                    makeDial(callCenterPhoneNumber)
                }

            findViewById<LinearLayout>(R.id.ll_open_chat)
                .setOnClickListener {
                    dismiss()
                }

            FirebaseRemoteConfigManager.remoteConfig.fetch(0)
                .addOnCompleteListener {
                    FirebaseRemoteConfigManager.remoteConfig.activate()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return AlertDialog.Builder(requireContext()).create().apply {
            setView(mRootView)
            val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
            // Insets the transparent background by 40 pixels on the left and right, leaving
            // horizontal margins around the content.
            val inset = InsetDrawable(backgroundDrawable, 40, 0, 40, 0)
            this.window?.setBackgroundDrawable(inset)
        }
    }
}
