/*
 * Pager adapter serving fragments by position from a list, whose size is the page count; titles
 * come from an optional parallel list.
 */
package net.valvarex.app.widget.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class BaseViewPagerAdapter(private val fragmentManager: FragmentManager, var fragmentList: List<Fragment>) :
    FragmentStatePagerAdapter(fragmentManager) {

    var titleList: List<String>? = null
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles share the fragment indices, so titleList needs an entry for every page.
        return if (titleList != null)
            titleList!![position]
        else null
    }

}
