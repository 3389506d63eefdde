/*
 * Shows the user's footprint list in a pull-to-refresh RecyclerView. Tapping an entry opens its H5
 * page, and in edit mode entries can be ticked and then deleted, or the whole list cleared, after
 * a confirm dialog. Data flows from FootprintViewModel's footprintList and isEditMode LiveData
 * into the adapter and the bottom edit bar. Both observers write to binding, which is only
 * assigned in initLayout. Row thumbnails are downloaded through BitmapLoader and kept in
 * bitmapCache by URL. The title bar's right button toggles edit mode, and back leaves edit mode
 * before it leaves the page.
 */
package net.valvarex.app.user.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.base.viewmodel.BaseContainerViewModel
import net.valvarex.app.databinding.FragmentFootprintBinding
import net.valvarex.app.entity.AppButtonItem
import net.valvarex.app.entity.FootprintItem
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.user.viewmodel.FootprintViewModel
import net.valvarex.common.manager.PageManager
import net.valvarex.toolkit.BitmapLoader
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import net.valvarex.widget.recyclerview.DividerItemDecoration

class FootprintFragment : BaseFragment() {

    /**
     * Scoped to this fragment; containerViewModel below is taken from the activity so the title
     * button set here reaches the host's title bar.
     */
    private val footprintViewModel: FootprintViewModel by viewModels { ViewModelFactory() }
    /**
     * Lazy because requireActivity throws if called before the fragment is attached.
     */
    private val containerViewModel: BaseContainerViewModel by lazy {
        ViewModelProvider(requireActivity())[BaseContainerViewModel::class.java]
    }

    private lateinit var binding: FragmentFootprintBinding

    /**
     * Created in initLayout; callers use ?. so any update arriving before that is silently
     * dropped.
     */
    private var adapter: AbsRecyclerAdapterKt<FootprintItem>? = null

    private var selectedCount = 0

    // L1: 内存缓存
    private val bitmapCache = mutableMapOf<String, Bitmap?>()

    override fun getLayoutResource(): Int = R.layout.fragment_footprint

    override fun getPageTitle(): String = getString(R.string.user_footprint)

    override fun initData() {
        // Each new list stops the refresh spinner, replaces the adapter contents and toggles the
        // empty-state text.
        footprintViewModel.footprintList.observe(this) { list ->
            selectedCount = 0
            binding.fpSflId.isRefreshing = false
            adapter?.setList(list!!)
            if (!list.isNullOrEmpty()) {
                binding.fpStatusTvId.visibility = View.GONE
            } else {
                // Empty or null list: the no-data drawable goes in the top slot, so it sits above
                // the text.
                binding.fpStatusTvId.visibility = View.VISIBLE
                val drawable: Drawable? =
                    UIUtils.getDrawableByAttr(context, R.attr.footprint_no_data)
                binding.fpStatusTvId.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, drawable, null, null
                )
                binding.fpStatusTvId.text = getString(R.string.no_data)
            }
        }
        // notifyDataSetChanged runs first so every visible row is rebound, because bindItemView
        // reads isEditing() at bind time to show or hide the checkbox. Swipe refresh is disabled
        // while editing, and leaving edit mode resets the delete label to plain text without a
        // count.
        footprintViewModel.isEditMode.observe(this) { isEdit ->
            adapter?.notifyDataSetChanged()
            if (isEdit == true) {
                selectedCount = 0
                binding.fpEditLayoutId.visibility = View.VISIBLE
                binding.fpSflId.isEnabled = false
            } else {
                binding.fpDeleteTvId.text = getString(R.string.delete)
                binding.fpSflId.isEnabled = true
                binding.fpEditLayoutId.visibility = View.GONE
            }
        }
        // 请求数据
        footprintViewModel.requestFootprintList()
    }

    override fun initLayout(rootView: View?) {
        // With a null root the method returns before binding is assigned.
        rootView ?: return
        binding = FragmentFootprintBinding.bind(rootView)
        // Initial icon-only button; it matches the non-edit branch in onRightClick.
        containerViewModel.setTitleRightButton(
            AppButtonItem(
                text = "",
                icon = UIUtils.getDrawableByAttr(context, R.attr.setting_msg_top_icon),
                textColor = UIUtils.getColorByAttr(context, R.attr.app_title_right),
            )
        )
        // 设置RecyclerView
        binding.fpRvId.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // A 1dp divider coloured from the theme attribute.
        val divider = DividerItemDecoration(
            UIUtils.getColorByAttr(context, R.attr.footprint_list_divider),
            UIUtils.dp2px(context, 1f)
        )
        binding.fpRvId.addItemDecoration(divider)
        // 初始化adapter
        val defaultImg = BitmapFactory.decodeResource(resources, R.mipmap.ic_info_default)
        // The default image is decoded once and shared by all rows. Rows always bind with cache =
        // false, so an empty or failed image hides the card.
        adapter = object : AbsRecyclerAdapterKt<FootprintItem>(
            context,
            R.layout.item_footprint,
            mutableListOf(),
            { view, data, position ->
                bindItemView(defaultImg, false, view, data, position)
            }) {}
        // Item clicks open the page only outside edit mode; in edit mode the row's own checkbox
        // and title listeners handle taps.
        adapter?.setOnItemClickListener { parent, view, position, id ->
            val data = adapter?.getItem(position)
            if (data != null && !footprintViewModel.isEditing()) {
                PageManager.toH5Page(context, data.url)
            }
        }
        binding.fpRvId.adapter = adapter
        // Pull to refresh re-requests the list; the footprintList observer clears the spinner.
        binding.fpSflId.setOnRefreshListener {
            requestFootprints(this)
        }
        binding.fpDeleteTvId.setOnClickListener { onDeleteClick(this, it) }
        binding.fpClearTvId.setOnClickListener { onClearAllClick(this, it) }
    }


    /**
     * Listeners are reassigned on every bind because views are recycled. Selection lives in
     * data.isCheck rather than in the view, so ticks survive scrolling.
     */
    private fun bindItemView(defaultImg: Bitmap, cache: Boolean, view: View, data: FootprintItem, position: Int) {
        val fpiDateTvId: TextView = view.findViewById(R.id.fpi_date_tv_id)
        val fpiTitleTvId: TextView = view.findViewById(R.id.fpi_title_tv_id)
        val fpiImgId: ImageView = view.findViewById(R.id.fpi_img_id)
        val fpiCardId: CardView = view.findViewById(R.id.fpiCardId)
        val fpiCbId: CheckBox = view.findViewById(R.id.fpi_cb_id)

        // 设置时间
        if (!data.isTimeShow) {
            fpiDateTvId.visibility = View.GONE
        } else {
            fpiDateTvId.text = data.time
            fpiDateTvId.visibility = View.VISIBLE
        }
        // 如果是编辑模式就显示checkbox、点击数据标题区checkbox选中状态发生变化，否则点击数据打开对应详情页
        if (footprintViewModel.isEditing()) {
            fpiCbId.visibility = View.VISIBLE
            fpiCbId.isChecked = data.isCheck
            // The CheckBox toggles itself on click, so its new state is just copied into the item.
            fpiCbId.setOnClickListener {
                data.isCheck = fpiCbId.isChecked
                updateDeleteCount()
            }
            // A title tap toggles the checkbox by hand, then syncs the item and the count the same
            // way.
            fpiTitleTvId.setOnClickListener {
                fpiCbId.isChecked = !fpiCbId.isChecked
                data.isCheck = fpiCbId.isChecked
                updateDeleteCount()
            }
        } else {
            fpiCbId.visibility = View.GONE
            fpiTitleTvId.setOnClickListener {
                PageManager.toH5Page(context, data.url)
            }
        }
        // 设置标题、图片
        fpiTitleTvId.text = data.title
        val imgUrl = data.imgUrl
        // The URL is stored as a tag so the async callback can tell whether this view still shows
        // the same item.
        fpiImgId.setTag(R.id.fpi_img_id, imgUrl)
        val b = bitmapCache[imgUrl]
        if (imgUrl.isEmpty()) {
            fpiImgId.setImageBitmap(defaultImg)
            fpiCardId.visibility = if (cache) View.VISIBLE else View.GONE
            bitmapCache[imgUrl] = defaultImg
        } else if (b == null || imgUrl.isEmpty()) {
            // The callback is posted to the UI thread. If the row is recycled for another URL
            // before it finishes, the tag no longer matches and the bitmap is only cached, not
            // shown. Status 0 with a bitmap counts as success and -1 as failure; any other status
            // leaves both the cache and the view untouched.
            BitmapLoader.downloadImage(imgUrl, null, R.mipmap.ic_info_default) { bitmap, status, error ->
                activity?.runOnUiThread {
                    val current = fpiImgId.getTag(R.id.fpi_img_id) == imgUrl
                    if (status == 0 && bitmap != null) {
                        bitmapCache[imgUrl] = bitmap
                        if (current) {
                            fpiImgId.setImageBitmap(bitmap)
                            fpiCardId.visibility = View.VISIBLE
                        }
                    } else if (status == -1) {
                        bitmapCache[imgUrl] = defaultImg
                        if (current) {
                            fpiImgId.setImageBitmap(defaultImg)
                            fpiCardId.visibility = if (cache) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        } else {
            // Cache hit: the image is shown and the card made visible without a download.
            fpiImgId.setImageBitmap(b)
            fpiCardId.visibility = View.VISIBLE
        }
    }

    /**
     * Counts checked items in the adapter list and writes a label such as "Delete(3)", or plain
     * "Delete" when none are checked. The text is rewritten on every item, so after the last one
     * it shows the full count; an empty list leaves the label unchanged.
     */
    private fun updateDeleteCount() {
        // 显示删除数量
        var count = 0
        adapter?.getList()?.forEach { item ->
            if (item.isCheck) count++
            binding.fpDeleteTvId.text =
                getString(R.string.delete) + if (count > 0) "($count)" else ""
        }
    }

    /**
     * Cancel does nothing, and the confirm action runs only when the user presses OK.
     */
    private fun showConfirmDialog(message: String, onConfirm: () -> Unit) {
        DialogUtils.showTextDialog(
            context, "", message, cancel = getString(R.string.common_cancel),
            confirm = getString(R.string.text_dialog_ok),
            contentGravity = Gravity.CENTER,
            onCancel = {},
            onConfirm = {
                onConfirm()
                true
            })
    }

    /**
     * 切换编辑模式并更新右边按钮
     */
    override fun onRightClick() {
        // switchMode passes the new mode: true shows a text "done" button, and false restores the
        // icon button set in initLayout.
        footprintViewModel.switchMode {
            if (it) containerViewModel.setTitleRightButton(
                AppButtonItem(
                    text = getString(R.string.footprint_edit_done),
                    icon = null,
                    textColor = UIUtils.getColorByAttr(context, R.attr.footprint_done_color),
                )
            ) else containerViewModel.setTitleRightButton(
                AppButtonItem(
                    text = "",
                    icon = UIUtils.getDrawableByAttr(context, R.attr.setting_msg_top_icon),
                    textColor = UIUtils.getColorByAttr(context, R.attr.app_title_right),
                )
            )
        }
    }

    /**
     * 拦截返回时编辑模式按钮的回调
     */
    override fun onBackClick(): Boolean {
        // While editing, back exits edit mode and returns true so the page stays open.
        return if (footprintViewModel.isEditing()) {
            onRightClick()
            true
        } else {
            false
        }
    }


    /**
     * ====================点击事件处理函数===========================
     */

    // 刷新足迹列表
    private fun requestFootprints(fragment: FootprintFragment) {
        footprintViewModel.requestFootprintList()
    }

    private fun onDeleteClick(fragment: FootprintFragment, view: View) {
        // 确认删除
        val deleteIds = getCheckedIds()
        // Does nothing when no item is ticked, so no dialog appears.
        if (deleteIds.isNotEmpty()) {
            showConfirmDialog(fragment.getString(R.string.footprint_delete_select)) {
                footprintViewModel.submitEdit(deleteIds)
                // The label is reset right after submitting, because the removed items no longer
                // carry a count.
                binding.fpDeleteTvId.text = fragment.getString(R.string.delete)
            }
        }
    }

    private fun onClearAllClick(fragment: FootprintFragment, view: View) {
        // 确认清空
        val allIdList = mutableListOf<Int>()
        // Clear-all reads the ViewModel's current list, not the adapter, and takes every id
        // regardless of checkboxes.
        footprintViewModel.footprintList.value?.forEach {
            allIdList.add(it.id)
        }
        if (allIdList.isNotEmpty()) {
            showConfirmDialog(fragment.getString(R.string.footprint_clear_all)) {
                footprintViewModel.submitEdit(allIdList)
                binding.fpDeleteTvId.text = fragment.getString(R.string.delete)
            }
        }
    }

    /**
     * 获取选中的data id集合
     */
    private fun getCheckedIds(): MutableList<Int> {
        val deleteIds = mutableListOf<Int>()
        // With no adapter yet, an empty list is returned.
        val list = adapter?.getList() ?: return deleteIds
        for (info in list) {
            if (info.isCheck) {
                deleteIds.add(info.id)
            }
        }
        return deleteIds
    }
}
