/*
 * Third state of the arrive button, entered from TakeOrderState. A tap moves the machine to
 * DriverCommentState, where further taps do nothing, and paints the order-done text on green.
 */
package uz.express24.express24driver.orderdetail.buttonarrivestate

import android.widget.Button

import androidx.core.content.ContextCompat

import uz.express24.express24driver.R
import uz.express24.express24driver.orderdetail.ButtonArriveState

class OrderDoneState :
    ButtonArriveState {

    override val UNIQUE_IDENTIFIER: String = "CW"

    override fun changeButtonState(stateMachine: ButtonArriveStateMachine, button: Button) {
        stateMachine.currentState = DriverCommentState()
        // The label is this state's, applied after currentState has already become
        // DriverCommentState.
        changeButtonBackgroundAndText(button)
    }

    override fun changeButtonBackgroundAndText(button: Button) {
        button.text = button.context.getString(R.string.order_done)
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.colorGreen))
    }

}
