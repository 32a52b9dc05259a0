/*
 * Lets a driver write a comment for an order and post it to the server. The order id arrives as an
 * intent extra, which makeIntent puts under ARG_ORDER_ID and the orderId delegate reads. While the
 * driver types, the button label tracks the input length. A tap sends input longer than four
 * characters and closes the screen on success. Empty input closes the screen without a request.
 */
package uz.express24.express24driver.dirvercomment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.activity_driver_comment.*
import uz.express24.data.common.FileLogger
import uz.express24.data.driverapiclient.ExpressApiClient
import uz.express24.express24driver.R
import uz.express24.express24driver.base.AbstractActivity
import uz.express24.express24driver.common.SchedulerProvider
import uz.express24.express24driver.extensions.argument
import uz.express24.express24driver.extensions.showToast
import uz.express24.express24driver.extensions.withErrorHandler

class DriverCommentActivity : AbstractActivity() {
    /**
     * Read from the launching intent's extras, so the screen must be started with an intent that
     * carries this key, as makeIntent builds.
     */
    private val orderId: Int by argument(ARG_ORDER_ID)

    override fun layoutId(): Int {
        return R.layout.activity_driver_comment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        text_please_enter_correct_comment.visibility = View.VISIBLE

        et_comment_input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Label by length: empty gives the back-to-list text, 4 characters give the
                // minimum-symbols text, and 5 give the leave-comment text.
                btn_order_completed.text =
                    if (text.isNotEmpty()) {
                        if (text.length > 4) {
                            getString(R.string.leave_comment_to_address)
                        } else {
                            getString(R.string.you_should_write_minimum_four_symbols)
                        }
                    } else {
                        getString(R.string.back_in_order_list)
                    }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        btn_order_completed.setOnClickListener {
            // Uses the same length test as the label, so a request is made only while the button
            // shows the leave-comment text.
            if (et_comment_input.text.isNotEmpty() && et_comment_input.text.length > 4) {
                ExpressApiClient.provideExpressApiService()
                    .postCommentToOrder(
                        orderId,
                        et_comment_input.text.toString()
                    )
                    .withErrorHandler(SchedulerProvider)
                    .subscribe(
                        {
                            // The screen closes only after the server accepts the comment. On
                            // failure the typed text stays so the driver can retry.
                            finish()
                        }, { throwable ->
                            FileLogger.log(
                                """
                            ${throwable.message}
                            ${throwable.localizedMessage}
                            orderId: $orderId
                            et_comment_input.text: ${et_comment_input?.text}
                            it: $it
                        """.trimIndent()
                            )
                            // Every failure, whatever its cause, shows the connect-to-internet
                            // toast after the details are written to the file log.
                            showToast(getString(R.string.message_connect_to_internet))
                            throwable.printStackTrace()
                        })
            } else if (et_comment_input.text.isEmpty()) {
                // Empty input leads back to the order list. Short input keeps the screen open.
                finish()
            }
        }
    }

    companion object {
        private const val ARG_ORDER_ID = "ARG_ORDER_ID"

        /**
         * Callers should open this screen through here so the order id extra is present under the
         * expected key.
         */
        fun makeIntent(context: Context, orderId: Int): Intent {
            return Intent(context, DriverCommentActivity::class.java).apply {
                putExtra(ARG_ORDER_ID, orderId)
            }
        }
    }
}
