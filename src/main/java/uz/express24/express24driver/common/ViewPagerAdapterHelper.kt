/*
 * Two parallel lists kept equal in length by addFragment, so index n holds both a fragment and its
 * title; the title defaults to empty.
 */
package uz.express24.express24driver.common

import androidx.fragment.app.Fragment

class ViewPagerAdapterHelper {
    internal val fragmentList = mutableListOf<Fragment>()
    internal val fragmentTitle = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String = "") {
        fragmentList.add(fragment)
        fragmentTitle.add(title)
    }
}
