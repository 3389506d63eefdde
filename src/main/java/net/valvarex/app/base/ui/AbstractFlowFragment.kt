/*
 * Base fragment that shows the fragments from getFragmentList in a ViewPager and then passes the
 * view to initChildView for subclass setup. initLayout must run before currentPosition or setPage
 * is used, because both read the lateinit binding.
 */
package net.valvarex.app.base.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import net.valvarex.app.R
import net.valvarex.app.databinding.FragmentBaseViewpagerBinding
import net.valvarex.app.widget.adapter.BaseViewPagerAdapter

abstract class AbstractFlowFragment : BaseFragment() {

    override fun getLayoutResource(): Int = R.layout.fragment_base_viewpager
    private lateinit var binding: FragmentBaseViewpagerBinding
    val currentPosition: Int
        get() = binding.baseViewPager.currentItem

    override fun initLayout(view: View?) {
        binding = FragmentBaseViewpagerBinding.bind(view ?: View(context))
        val fragmentList: List<BaseFragment> = getFragmentList()
        binding.baseViewPager.adapter = BaseViewPagerAdapter(childFragmentManager, fragmentList)
        // The offscreen limit equals the page count, so every page stays alive once it is built
        // instead of being destroyed when swiped away.
        binding.baseViewPager.offscreenPageLimit = fragmentList.size
        binding.baseViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        initChildView(view)
    }

    open fun initChildView(view: View?) {}

    fun setPage(position: Int) {
        // Passing false turns off smooth scrolling, so the page change happens at once.
        binding.baseViewPager.setCurrentItem(position, false)
    }

    abstract fun getFragmentList(): List<BaseFragment>
}
