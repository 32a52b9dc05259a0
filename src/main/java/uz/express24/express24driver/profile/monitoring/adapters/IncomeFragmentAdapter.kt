/*
 * Backs a fragment pager with pages and tab titles held in two parallel lists. addFragment appends
 * to both, so index i in each refers to the same page. getItem, getCount and getPageTitle then
 * read those lists by position.
 */
package uz.express24.express24driver.profile.monitoring.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class IncomeFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val mFragmentList = ArrayList<Fragment>()
    private val mFragmentTitleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment = mFragmentList[position]
    override fun getCount(): Int = mFragmentList.size
    override fun getPageTitle(position: Int): CharSequence = mFragmentTitleList[position]
    /**
     * Appending to both lists together keeps their sizes equal, so getPageTitle stays in range for
     * every position getCount allows.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }
}
