/*
 * Fixed integer indices for the three main-container screens: all orders, accepted orders and
 * profile.
 */
package uz.express24.express24driver.maincontainer

object FragmentPosition {
    const val POSITION_ALL_ORDERS = 0
    const val POSITION_ACCEPTED_ORDERS = 1
    const val POSITION_PROFILE = 2
}
