/*
 * Callback that tells an implementer which position has just become visible.
 */
package uz.express24.express24driver.maincontainer

interface OnFragmentVisible {
    fun onFragmentVisible(position: Int)
}
