/*
 * Moxy view contract; showError has an empty default, so overriding it is optional.
 */
package uz.express24.express24driver.base

import moxy.MvpView

interface BaseView : MvpView {
    fun showError(message: String){

    }
}
