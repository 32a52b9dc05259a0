/*
 * Pager adapter serving pages and titles from a ViewPagerAdapterHelper in the order that
 * addFragment was called.
 */
package uz.express24.express24driver.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * With FragmentPagerAdapter, fragments stay in the FragmentManager and only their views are
 * detached when off screen.
 */
class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val viewPagerAdapterHelper = ViewPagerAdapterHelper()

    override fun getItem(position: Int): Fragment = viewPagerAdapterHelper.fragmentList[position]

    override fun getCount(): Int = viewPagerAdapterHelper.fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = viewPagerAdapterHelper.fragmentTitle[position]

    fun addFragment(fragment: Fragment, title: String = "") {
        viewPagerAdapterHelper.addFragment(fragment, title)
    }
}
