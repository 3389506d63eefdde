/*
 * Builds an About screen with two parts: a list of protocol entries that each open a web page, and
 * a version line whose text and click behaviour follow the view model. initLayout binds the view
 * and fills the list; initData then observes hasNewVersion and upgradeResult on AboutViewModel and
 * starts the version query. Each hasNewVersion value rewrites the coloured version line and its
 * click handler. A click while an update exists asks the view model to upgrade, and each
 * upgradeResult value opens an upgrade dialog. binding is shared by all of these steps, so
 * initLayout must have bound it before either observer fires.
 */
package net.valvarex.app.setting.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentAboutBinding
import net.valvarex.app.entity.ProtocolItem
import net.valvarex.app.entity.VersionItem
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.setting.viewmodel.AboutViewModel
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.manager.PageManager
import net.valvarex.common.removeProtocolSymbols
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

/**
 * 文件名：AboutFragment
 * 文件描述：关于我们
 */
class AboutFragment : BaseFragment() {
    /**
     * Assigned only in initLayout; if that gets a null view it stays unset, and any later use
     * throws.
     */
    private lateinit var binding: FragmentAboutBinding
    /**
     * Scoped to this fragment and built by ViewModelFactory on first access.
     */
    private val viewModel: AboutViewModel by viewModels { ViewModelFactory() }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_about
    }

    override fun getPageTitle(): String {
        return getString(R.string.about_us)
    }


    override fun initLayout(v: View?) {
        if (v == null) {
            return
        }
        binding = FragmentAboutBinding.bind(v)
        // The protocol list is read from AppUIConfig once per layout setup and is not refreshed
        // afterwards.
        setupProtocolList(AppUIConfig.getAboutProtocolList(context))
    }

    override fun initData() {
        viewModel.hasNewVersion.observe(
            this,
        ) { hasNewVersion ->
            updateVersionInfo(this, hasNewVersion)
        }

        viewModel.upgradeResult.observe(this) { versionItem ->
            onUpgradeResultReceived(this, versionItem)
        }
        // Starts the version check; its answers come back only through the two observers above.
        viewModel.queryNewVersion()
    }


    /**
     * 设置协议列表。
     * @param data 协议数据列表。
     */
    private fun setupProtocolList(data: List<ProtocolItem>) {
        val color = UIUtils.getColorByAttr(context, R.attr.set_about_us_divide)
        val itemHeight = resources.getDimension(R.dimen.about_item_height)
        // Captured once so each bound row can tell whether it is the last one.
        val count = data.size
        binding.aboutListId.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter gets its own mutable copy, while the click handler indexes the original
        // data. Positions match only as long as the adapter's list is not changed.
        val adapter = AbsRecyclerAdapterKt(context, R.layout.item_user_menu, data.toMutableList()) { view, item, i ->
            bindProtocolItem(itemHeight, color, this@AboutFragment, count, view, item, i)
        }

        adapter.setOnItemClickListener { parent, itemView, position, id ->
            openProtocolPage(this@AboutFragment, data, parent, itemView, position, id)
        }
        binding.aboutListId.adapter = adapter
    }

    /**
     * 绑定协议项到视图。
     * @param fragment 关于我们的Fragment。
     * @param count 协议项列表的大小。
     * @param view 项视图。
     * @param bean 协议项实体。
     * @param position 项的位置。
     */
    private fun bindProtocolItem(
        itemHeight: Float, color: Int, fragment: AboutFragment, count: Int, view: View, bean: ProtocolItem, position: Int
    ) {
        val menuRl = view.findViewById<View>(R.id.menuRootCl)
        val menuName = view.findViewById<TextView>(R.id.menuNameId)
        val line = view.findViewById<View>(R.id.menuDividerId)
        // The dimension is a float and is cut to whole pixels, so 48.7 becomes 48.
        menuRl.layoutParams.height = itemHeight.toInt()
        line.setBackgroundColor(color)
        menuName.compoundDrawablePadding = 0
        menuName.text = fragment.getString(bean.nameResId).removeProtocolSymbols()
        // Only the last row hides its divider. With count 3, rows 0 and 1 show it and row 2 hides
        // it.
        if (position < count - 1) {
            line.visibility = View.VISIBLE
        } else {
            line.visibility = View.GONE
        }
    }

    /**
     * 打开协议页面。
     * @param fragment 关于我们的Fragment。
     * @param data 协议数据列表。
     * @param parent 适配器视图。
     * @param itemView 项视图。
     * @param position 项的位置。
     * @param id 项的ID。
     */
    private fun openProtocolPage(
        fragment: AboutFragment,
        data: List<ProtocolItem>,
        parent: AdapterView<*>?,
        itemView: View?,
        position: Int,
        id: Long
    ) {
        // The clicked position picks the entry whose h5Url is opened.
        PageManager.toH5Page(fragment.context, data[position].h5Url)

    }

    /**
     * 更新版本信息。
     * @param fragment 关于我们的Fragment。
     * @param hasNewVersion 是否有新版本。
     */
    private fun updateVersionInfo(
        fragment: AboutFragment, hasNewVersion: Boolean
    ) {
        val colorId = R.attr.button_normal
        val text = if (hasNewVersion) {
            fragment.getString(R.string.about_us_click_upgrade)
        } else {
            fragment.getString(R.string.about_us_newest_version)
        }
        val color = UIUtils.getColorByAttr(fragment.context, colorId)
        // The version shown is fixed in the string, not read from the app.
        val newString =  "V1.8.0 $text"
        val spannableString = SpannableString(newString)

        // The span covers only the status text after the prefix. A 4-character text gives the
        // range 7 to 11, so "V1.8.0 " keeps its default colour.
        val startIndex = 7   //7是"V1.8.0 "的长度
        val endIndex = startIndex + text.length
        spannableString.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        fragment.binding.contentInfoId.text = spannableString

        // The listener is replaced on each emission, so a click always uses the latest
        // hasNewVersion value.
        fragment.binding.contentInfoId.setOnClickListener { view ->
            onUpgradeClicked(hasNewVersion, fragment, view)
        }
    }

    /**
     * 处理升级点击事件。
     * @param hasNewVersion 是否有新版本。
     * @param fragment 关于我们的Fragment。
     * @param view 视图。
     */
    private fun onUpgradeClicked(hasNewVersion: Boolean, fragment: AboutFragment, view: View?) {
        // When the app is already the newest version, a click does nothing.
        if (hasNewVersion) {
            fragment.viewModel.clickToUpgrade()
        }

    }

    /**
     * 处理升级结果。
     * @param fragment 关于我们的Fragment。
     * @param versionItem 版本信息。
     */
    private fun onUpgradeResultReceived(fragment: AboutFragment, versionItem: VersionItem) {
        // Results from this screen always open a dialog that is not forced.
        fragment.showUpgradeDialog(false, versionItem.verInfo, versionItem.verFileUrl, versionItem.versionNumber)
    }

    /**
     * 显示升级对话框。
     * @param isForceUpgrade 是否强制升级。
     */
    private fun showUpgradeDialog(isForceUpgrade: Boolean, info: String, url: String, newVersion: String) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent because the dialog, not this fragment, hosts the view.
        val inflatedView: View = inflater.inflate(R.layout.dialog_upgrade, null)
        val title = inflatedView.findViewById<TextView>(R.id.upgrade_dialog_title)
        val content = inflatedView.findViewById<TextView>(R.id.upgrade_dialog_content)

        // A versionNumber of "2.0.0" gives a title ending in " v2.0.0".
        title.text = getString(R.string.new_version_found) + " v" + newVersion
        content.text = info

        // The flag before null is true only when the URL ends with "apk.1". The last callback lets
        // the dialog be dismissed.
        DialogUtils.showUpgradeDialog(
            context, url, newVersion, inflatedView, getString(R.string.upgrade_now),
            getString(R.string.upgrade_later),
            isForceUpgrade,
            url.endsWith("apk.1"),
            null,
            { allowDismiss() }
        )
    }


    /**
     * 控制对话框是否可以被解除。
     */
    private fun allowDismiss(): Boolean {
        // Always true, so the dialog can always be dismissed.
        return true
    }
}
