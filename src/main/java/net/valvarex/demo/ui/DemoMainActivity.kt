/*
 * Hosts the app's main screen, a ViewPager of fragments driven by a bottom navigation menu. The
 * pages and the menu are built from the same AppUIConfig menu list, so a menu position equals a
 * page index. initData registers for push and forwards the received device id to
 * DemoMainViewModel. initViews builds the pages and the menu, selects currentPosition and starts
 * MainService, which onDestroy stops. Menu clicks switch the pager and tell each fragment whether
 * it is shown or hidden, and activity results go to the fragment on the current page.
 */
package net.valvarex.demo.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.ActivityDemoMainBinding
import net.valvarex.app.service.MainService
import net.valvarex.app.widget.adapter.BaseViewPagerAdapter
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.manager.MsgPushManager
import net.valvarex.demo.viewmodel.DemoMainViewModel
import net.valvarex.navigation.Menu
import net.valvarex.navigation.OnMenuInterceptListener
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils

/**
 * 应用界面主入口页面
 */
class DemoMainActivity : BaseActivity() {

    /**
     * Filled in initViews in menu order; the pager adapter, the visibility updates and the result
     * forwarding all index into it.
     */
    private val fragments = mutableListOf<BaseFragment>()
    /**
     * Read only in initViews, where it selects page 0 in both the pager and the menu; selectPage
     * does not update it.
     */
    private var currentPosition: Int = 0
    private val viewModel by lazy { createViewModel() }
    private lateinit var binding: ActivityDemoMainBinding

    override fun createContentView(): View {
        binding = ActivityDemoMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        MsgPushManager.initPushService(this) {
            onReceivedPushDeviceId(it)
        }
    }

    private fun onReceivedPushDeviceId(deviceId: String) {
        viewModel.updatePushDevice(this, deviceId)
    }

    override fun initViews() {
        val menuList = AppUIConfig.getNavigationMenu(this)
        // 生成底部菜单对应的fragment列表
        menuList.forEach {
            // A menu with no tag asks for the page registered under an empty string, which keeps
            // one fragment per menu item.
            fragments.add(AppUIConfig.getNavigationPage(it.menuTag ?: ""))
        }
        // 底部菜单按钮对应的页面ViewPager
        binding.mainPager.apply {
            adapter = BaseViewPagerAdapter(supportFragmentManager, fragments)
            // With the limit equal to the page count, the pager keeps every page's fragment alive
            // instead of recreating pages as the user switches.
            offscreenPageLimit = fragments.size
        }

        // 底部的菜单切换页面
        binding.mainMenu.also {
            // 添加初始数据
            it.replaceMenus(menuList)
            // Both sides are 40dp converted to pixels, and the same size pair is passed twice for
            // the item at position 2.
            val ivWidth = UIUtils.dp2px(it.context, 40f)
            val ivHeight = UIUtils.dp2px(it.context, 40f)
            val iconSize = ivWidth to ivHeight
            it.updateMenuOnlyIcon(2, iconSize, iconSize)
            it.setOnMenuInterceptListener(object : OnMenuInterceptListener {
                override fun onMenuIntercepted(item: Menu, title: String?, position: Int): Boolean {
                    // 是否拦截当前操作
                    return shouldInterceptMenu(position)
                }

                override fun onMenuClicked(item: Menu, title: String?, position: Int): Boolean {
                    // 当前选中的菜单
                    selectPage(position)
                    return true
                }
            })
        }

        // Passing false switches without a scroll animation; the menu is set to the same index so
        // the two agree.
        binding.mainPager.setCurrentItem(currentPosition, false)
        binding.mainMenu.setDisplayedItem(currentPosition)

        // 进入页面时启动 MainService
        MainService.startWork(this, Intent().apply {
            // The job_name extra is the only data passed to MainService here; the service is
            // stopped again in onDestroy.
            putExtra("job_name", "job_main")
        })
    }

    /** true:拦截不继续处理事件，请自己完成业务流程 */
    private fun shouldInterceptMenu(position: Int): Boolean {
        // Always false, so no menu action is intercepted here.
        return false
    }

    /**
     * @see fragments
     */
    private fun selectPage(position: Int) {
        // The pager switches first, then the fragments are told which one is shown.
        binding.mainPager.setCurrentItem(position, false)

        // 遍历Fragment 更新显示状态
        updateFragmentVisibility(position)
    }

    /**
     * 判断哪个Fragment是当前显示的，其余的设置为隐藏
     */
    private fun updateFragmentVisibility(currentIndex: Int) {
        // Only fragments whose state changes are called. Moving from page 0 to page 2 calls
        // onFragmentShown on fragment 2 and onFragmentHidden on fragment 0, while an already
        // hidden fragment 1 gets no call.
        fragments.forEachIndexed { index, fragment ->
            if (index == currentIndex && !fragment.isFragmentShown) {
                fragment.onFragmentShown()
            } else if (index != currentIndex && fragment.isFragmentShown) {
                fragment.onFragmentHidden()
            }
        }
    }

    private fun createViewModel(): DemoMainViewModel {
        return ViewModelProvider(this).get(DemoMainViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The pager's current item indexes the same list the adapter was built from, so the result
        // reaches the fragment of the visible page.
        fragments[binding.mainPager.currentItem]?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity's hash code in the message tells apart destroy events from separate
        // instances.
        LogUtils.DEBUG.d("MainService", "(${hashCode()})activity=onDestroy()")
        MainService.stopWork()
    }
}
