/*
 * Shows every business menu as a vertical list of modules, each with a name and a four-column grid
 * of its menu entries. initLayout binds the view, and initData then fills the outer list from
 * AppUIConfig. Each module row builds its own grid adapter when bound, and a tap on a grid cell
 * hands that entry's tag and name to PageManager.toPage.
 */
package net.valvarex.harvest.user

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentBusinessAllBinding
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.manager.PageManager
import net.valvarex.harvest.entity.CustomMenu
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

/**
 * 用户-全部业务
 */
class BusinessAllFragment : BaseFragment() {
    override fun getPageTitle(): String {
        return getString(R.string.user_business_service_more)
    }

    /**
     * Set only in initLayout. initData reads it, so it must run after a non-null view was bound,
     * or the lateinit access throws.
     */
    private lateinit var binding: FragmentBusinessAllBinding

    override fun getLayoutResource(): Int {
        return R.layout.fragment_business_all
    }

    override fun initLayout(view: View?) {
        // With a null view, binding stays unset.
        if (view == null) return
        binding = FragmentBusinessAllBinding.bind(view)
    }

    override fun initData() {
        val allBusinessMenus = AppUIConfig.getBusinessAllMenuList(this.context)
        binding.businessAllRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val menus = allBusinessMenus.toMutableList()
        // The binder runs each time a module row is bound, so scrolling rebuilds that row's grid
        // layout manager and adapter.
        val businessMudRecyclerAdapter = AbsRecyclerAdapterKt<net.valvarex.harvest.user.BusinessMenu>(
            context, R.layout.item_business_module, menus
        ) { itemView, data, position ->
            val moduleTv: TextView = itemView.findViewById(R.id.businessModuleTv)
            val moduleRv: RecyclerView = itemView.findViewById(R.id.businessModuleRv)
            moduleTv.text = data.name
            setupMenuRecycler(moduleRv, data.menuList)
        }
        binding.businessAllRv.adapter = businessMudRecyclerAdapter
    }

    private fun setupMenuRecycler(rv: RecyclerView, menuList: List<CustomMenu>) {
        // With four columns, a module with six menus shows one row of four and one row of two.
        rv.layoutManager = GridLayoutManager(context, 4)
        val menuRecyclerAdapter = AbsRecyclerAdapterKt<CustomMenu>(
            context, R.layout.item_menu_all, menuList.toMutableList()
        ) { itemView, data, position ->
            val root: LinearLayout = itemView.findViewById(R.id.menuRootView)
            val menuNameTv: TextView = itemView.findViewById(R.id.menuNameTv)
            //布局元素控件展示
            menuNameTv.text = data.name
            // The icon is drawn above the name. A null icon skips the call, so no drawable is set.
            data.icon?.let {
                menuNameTv.setCompoundDrawablesWithIntrinsicBounds(null, it, null, null)
            }
        }
        // The position indexes menuList, the list the grid adapter was built from, so taps match
        // the shown items while that list is unchanged.
        menuRecyclerAdapter.setOnItemClickListener { _, view, position, _ ->
            val tag = menuList[position].tag
            val name = menuList[position].name
            PageManager.toPage(context, tag, name, view)
        }
        rv.adapter = menuRecyclerAdapter
    }
}
