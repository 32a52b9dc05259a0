/*
 * Initial state of the arrive button. A tap sets the machine to TakeOrderState and then paints the
 * button with the on-vendor text on yellow.
 */
package uz.express24.express24driver.orderdetail.buttonarrivestate

import android.widget.Button

import androidx.core.content.ContextCompat

import uz.express24.express24driver.R
import uz.express24.express24driver.orderdetail.ButtonArriveState

class OnVendorState : ButtonArriveState {

    override val UNIQUE_IDENTIFIER: String = "DP"

    override fun changeButtonState(stateMachine: ButtonArriveStateMachine, button: Button) {
        stateMachine.currentState = TakeOrderState()
        // This runs on this object after the switch, so the button shows the on_vendor label while
        // the machine already holds TakeOrderState.
        changeButtonBackgroundAndText(button)
    }

    override fun changeButtonBackgroundAndText(button: Button) {
        button.text = button.context.getString(R.string.on_vendor)
        button.setBackgroundColor(ContextCompat.getColor(button.context, R.color.colorYellow))
    }

}
