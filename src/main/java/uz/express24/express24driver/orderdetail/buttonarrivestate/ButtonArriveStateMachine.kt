/*
 * Holds the arrive button's current state, starting at OnVendorState, and hands each tap to it so
 * the state can replace itself.
 */
package uz.express24.express24driver.orderdetail.buttonarrivestate

import android.widget.Button

import uz.express24.express24driver.orderdetail.ButtonArriveState

class ButtonArriveStateMachine {

    var currentState: ButtonArriveState =
        OnVendorState()
        set(value) {
            field = value
        }

    fun changeButtonState(button: Button) {
        currentState.changeButtonState(this, button)
    }

}
