/*
 * Last state of the arrive button: a further tap leaves both the state and the button unchanged.
 * Any two instances compare equal, by class.
 */
package uz.express24.express24driver.orderdetail.buttonarrivestate

import android.widget.Button

import uz.express24.express24driver.orderdetail.ButtonArriveState

class DriverCommentState :
    ButtonArriveState {

    override val UNIQUE_IDENTIFIER: String = "F"

    override fun changeButtonState(stateMachine: ButtonArriveStateMachine, button: Button) {
    }

    override fun changeButtonBackgroundAndText(button: Button) {
        // changeButtonState here never calls this, so it only throws when called directly.
        throw UnsupportedOperationException()
    }

    override fun equals(other: Any?): Boolean {
        return other is DriverCommentState
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
