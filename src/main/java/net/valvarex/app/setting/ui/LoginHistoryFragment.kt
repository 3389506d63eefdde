/*
 * Shows the user's login history as a paged list under a hint line whose middle characters are
 * coloured. initLayout builds the views and an empty adapter, then observes two view model
 * streams: historyList replaces the rows and moreHistoryList appends the next page. When the list
 * is scrolled to its end, the scroll listener asks the view model for records after the last shown
 * item's id. Rows that match the running device's brand and model show an extra tag.
 */
package net.valvarex.app.setting.ui

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentLoginHistoryBinding
import net.valvarex.app.entity.LoginHistoryItem
import net.valvarex.app.setting.viewmodel.LoginHistoryViewModel
import net.valvarex.app.widget.EndlessRecyclerOnScrollListener
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import net.valvarex.widget.recyclerview.DividerItemDecoration
import net.valvarex.widget.recyclerview.FooterColorAdapter

class LoginHistoryFragment : BaseFragment() {

    private var recyclerAdapter: AbsRecyclerAdapterKt<LoginHistoryItem>? = null
    private lateinit var binding: FragmentLoginHistoryBinding
    /**
     * Created on first access. Because it is scoped to the host activity, it is the same instance
     * for every fragment in that activity.
     */
    private val viewModel by lazy { createViewModel() }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_login_history
    }

    override fun getPageTitle(): String {
        return getString(R.string.security_setting_history)
    }

    override fun initData() {
        viewModel.queryHistoryList()
    }

    override fun initLayout(view: View?) {
        // If this returns early, binding stays unset, so no code may read it in that case.
        if (null == view) {
            return
        }

        binding = FragmentLoginHistoryBinding.bind(view)
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.login_history_hint))
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(tp: TextPaint) {
                tp.color = UIUtils.getColorByAttr(context, R.attr.devices_manager_update)
                tp.isUnderlineText = false
            }

            override fun onClick(widget: View) {
            }
        }
        // Colours indices 7 to 9 (the end index is exclusive). The hint string must be at least 10
        // characters long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(clickableSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.lhHintTvTopId.text = builder
        // Without LinkMovementMethod, the TextView does not pass touches to the ClickableSpan.
        binding.lhHintTvTopId.movementMethod = LinkMovementMethod.getInstance()

        setupList(arrayListOf())
        viewModel.historyList.observe(viewLifecycleOwner) { onHistoryChanged(it) }
        viewModel.moreHistoryList.observe(viewLifecycleOwner) { onMoreHistoryChanged(it) }
    }

    private fun onHistoryChanged(list: List<LoginHistoryItem>) {
        // An empty first page does not clear rows that are already shown. It only ends the loading
        // footer.
        if (list.isNotEmpty()) {
            recyclerAdapter?.setList(list)
        } else {
            recyclerAdapter?.setLoadingComplete()
        }
    }

    private fun onMoreHistoryChanged(list: List<LoginHistoryItem>) {
        // An empty page means there is nothing left to load. A non-empty page ends the loading
        // state before its rows are appended.
        if (list.isEmpty()) {
            recyclerAdapter?.setLoadingNothing()
        } else {
            recyclerAdapter?.setLoadingComplete()
            recyclerAdapter?.appendList(list)
        }
    }

    private fun createViewModel() = ViewModelProvider(requireActivity())[LoginHistoryViewModel::class.java]

    private fun setupList(list: List<LoginHistoryItem>) {
        // This string is compared with each item's deviceVersion in bindHistoryItem. For example,
        // brand A and model B give "A B".
        val currentDevice = Build.BRAND + " " + Build.MODEL

        // 配置数据
        val recyclerView = view?.findViewById<RecyclerView>(R.id.lh_rv_id)
        val color = UIUtils.getColorByAttr(context, R.attr.devices_manager_list_divide)
        recyclerView?.addItemDecoration(DividerItemDecoration(color, UIUtils.dp2px(context, 1f)))
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerAdapter = object : AbsRecyclerAdapterKt<LoginHistoryItem>(
            context,
            R.layout.item_login_history,
            list.toMutableList(),
            { itemView, item, position -> bindHistoryItem(currentDevice, itemView, item, position) }
        ) {
            // Always true, so the end of the list is marked only by onMoreHistoryChanged calling
            // setLoadingNothing.
            override fun canLoadMore(): Boolean {
                return true
            }
        }.apply {
            setLoadMoreEnable(true)
            setColorAdapter(
                FooterColorAdapter().apply {
                    footerBackground = Color.TRANSPARENT
                    footerTextColor = UIUtils.getColorByAttr(this@LoginHistoryFragment.context, R.attr.item_login_history_loading_status)
                    footerTextSize = 12
                    noMoreTextId = R.string.hint_no_more
                }
            )
        }

        recyclerView?.adapter = recyclerAdapter
        recyclerView?.addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
            override fun onLoadMore(view: View?) {
                recyclerAdapter?.setLoadingMore()
                // This guard protects last(), which throws on an empty list. Note that the footer
                // has already been switched to loading more before this return.
                if (recyclerAdapter?.getList().isNullOrEmpty()) return
                // For example, if the last row has id 57, this calls queryHistoryList(57). If the
                // adapter is null, the id falls back to -1 and no query is sent.
                val id = recyclerAdapter?.getList()?.last()?.id ?: -1
                if (id != -1) {
                    viewModel.queryHistoryList(id)
                }
            }
        })
        // initLayout passes an empty list, so the size is 0 and the footer starts in its completed
        // state.
        if (list.size < 20) {
            recyclerAdapter?.setLoadingComplete()
        }
    }

    private fun bindHistoryItem(currentDevice: String, itemView: View, data: LoginHistoryItem, position: Int) {
        // 找到控件
        val midTv = itemView.findViewById<TextView>(R.id.item_lh_title_tv_id)
        val nameTv = itemView.findViewById<TextView>(R.id.item_lh_name_tv_id)
        val systemTv = itemView.findViewById<TextView>(R.id.item_lh_brand_tv_id)
        val timeTv = itemView.findViewById<TextView>(R.id.item_lh_right_tv_id)
        val noticeTv = itemView.findViewById<TextView>(R.id.item_lh_tag_tv_id)

        // 设置数据
        midTv.text = data.date
        nameTv.text = data.deviceVersion
        systemTv.text = data.systemVersion
        timeTv.text = data.time

        midTv.visibility = if (data.loginTime == "") View.GONE else View.VISIBLE
        // The tag is shown only when deviceVersion equals the brand-and-model string exactly. Any
        // difference in case or spacing hides it.
        noticeTv.visibility = if (data.deviceVersion != currentDevice) View.GONE else View.VISIBLE
    }
}
