/*
 * Second state of the arrive button, entered from OnVendorState. A tap moves the machine to
 * OrderDoneState and paints the take-order text on blue.
 */
package uz.express24.express24driver.orderdetail.buttonarrivestate

import android.widget.Button

import androidx.core.content.ContextCompat

import uz.express24.express24driver.R
import uz.express24.express24driver.orderdetail.ButtonArriveState

class TakeOrderState :
    ButtonArriveState {

    override val UNIQUE_IDENTIFIER: String = "DP"

    override fun changeButtonState(stateMachine: ButtonArriveStateMachine, button: Button) {
        stateMachine.currentState = OrderDoneState()
        // The label is this state's, applied after currentState has already become OrderDoneState.
        changeButtonBackgroundAndText(button)
    }

    override fun changeButtonBackgroundAndText(button: Button) {
        button.text = button.context.getString(R.string.take_order)
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.colorBlue))
    }

}
