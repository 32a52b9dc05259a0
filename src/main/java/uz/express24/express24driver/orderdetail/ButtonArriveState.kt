/*
 * Declares the contract for arrive-button states: an identifier, restyling a Button, and reacting
 * through a ButtonArriveStateMachine.
 */
package uz.express24.express24driver.orderdetail

import android.widget.Button
import uz.express24.express24driver.orderdetail.buttonarrivestate.ButtonArriveStateMachine

/**
 * arriveButton dagi state holati uchun interface
 */
interface ButtonArriveState {
    val UNIQUE_IDENTIFIER: String
    fun changeButtonBackgroundAndText(button: Button)
    fun changeButtonState(stateMachine: ButtonArriveStateMachine, button: Button)
}
