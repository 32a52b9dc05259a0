/*
 * Same page source as ViewPagerAdapter, but on FragmentStatePagerAdapter, which destroys
 * off-screen fragments after saving their state; getItem returns the helper's stored instance for
 * that position.
 */
package uz.express24.express24driver.common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerStateAdapter(fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    private val viewPagerAdapterHelper = ViewPagerAdapterHelper()

    override fun getItem(position: Int): Fragment = viewPagerAdapterHelper.fragmentList[position]

    override fun getCount(): Int = viewPagerAdapterHelper.fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = viewPagerAdapterHelper.fragmentTitle[position]

    /**
     * Pages appear in call order, and the title is empty when omitted.
     */
    fun addFragment(fragment: Fragment, title: String = "") {
        viewPagerAdapterHelper.addFragment(fragment, title)
    }
}
