/*
 * A FrameLayout that holds one RecyclerView and lays out navigation menu items in a vertical grid.
 * Each constructor runs initLayout, which reads XML attributes into the public fields, builds one
 * Menu per index of the title and icon arrays, and wires a MenuAdapter and a grid layout manager
 * to the RecyclerView. The public methods afterwards either forward to the adapter, or edit an
 * entry of adapter.list in place and call notifyItemChanged. Changing the column count or the
 * scroll flag installs a new layout manager, because createLayoutManager reads spanCount when it
 * is called. Menus passed to addMenus have unset colors, sizes and paddings filled from this
 * view's defaults first.
 */
package net.valvarex.navigation

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.toolkit.UIUtils

class NavigationMenu : FrameLayout {
    /**
     * Each constructor body runs after the property initializers below, so initLayout starts from
     * the default field values and then overrides them from XML.
     */
    constructor(context: Context) : super(context, null, 0) {
        initLayout(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initLayout(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout(context, attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initLayout(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Per-position drawable resource ids, parallel to titles; a missing index or an id of 0 or
     * less gives no icon (see getDrawableAt).
     */
    @JvmField var drawableResIds: IntArray? = null
    @JvmField var drawableResIdsSelected: IntArray? = null
    /**
     * Normal and selected titles; a position past either array's end gets "" (see getTitlePair).
     */
    @JvmField var titles: Array<String>? = null
    @JvmField var titlesSelected: Array<String>? = null

    @JvmField var recyclerView: RecyclerView? = null
    @JvmField var adapter: MenuAdapter? = null

    /**
     * Held in sp: initLayout turns the XML pixel dimension back into sp with px2sp.
     */
    @JvmField var textSize = 14f
    @JvmField var textSizeSelected = 14f
    @JvmField var textNormalColor = Color.DKGRAY
    @JvmField var textSelectedColor = Color.BLACK
    /**
     * WRAP_CONTENT is -2; initLayout keeps it when the attribute is absent, because -2f read back
     * with toInt is still -2.
     */
    @JvmField var iconWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    @JvmField var iconHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    @JvmField var iconWidthSelected = ViewGroup.LayoutParams.WRAP_CONTENT
    @JvmField var iconHeightSelected = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * A negative value marks the padding as unset, and initLayout replaces it with 5dp.
     */
    @JvmField var drawablePadding = -1
    /**
     * Passed to MenuAdapter and used by getDefaultTextPaddingRect.
     */
    @JvmField var gravity = 1
    /**
     * buildMenus gives true as the third Menu argument only to the item whose index equals this
     * value.
     */
    @JvmField var defaultPosition = 0
    @JvmField var checkable = true
    @JvmField var multipleCheckable = false
    @JvmField var buttonCheckable = false

    /**
     * Read inside the adapter lambda each time it fires, so a callback set after construction
     * still receives holders.
     */
    @JvmField var mHolderCallback: OnMenuViewHolderCallback? = null
    /**
     * The GridLayoutManager takes this value only when it is created, so changes go through
     * setSpanCount or replaceMenus, which rebuild it.
     */
    @JvmField var spanCount: Int = DEFAULT_COLUMNS
    /**
     * Read by the layout manager's canScrollVertically override on every call.
     */
    @JvmField var canScrollVertically = true

    /**
     * Returns first if it is non-zero, else second if it is non-zero, else default. Example: (0f,
     * 16f, 14f) gives 16f, and (0f, 0f, 14f) gives 14f.
     */
    private fun pickNonZeroFloat(first: Float, second: Float, default: Float): Float {
        return if (first == 0f) (if (second == 0f) default else second) else first
    }

    /**
     * Treats 0 and Integer.MAX_VALUE as unset. Because 0 is also fully transparent, a transparent
     * color is replaced too. Example: (MAX_VALUE, RED, DKGRAY) gives RED.
     */
    private fun pickValidInt(first: Int, second: Int, default: Int): Int {
        return when {
            first == 0 || first == Integer.MAX_VALUE -> if (second == 0 || second == Integer.MAX_VALUE) default else second
            else -> first
        }
    }

    /**
     * Mutates the attrs of the given Menu objects in place, so the caller's instances change as
     * well.
     */
    private fun applyMenuDefaults(dataList: List<Menu>) {
        dataList.forEach { item ->
            val attrs = item.attrs
            val colorPair = attrs.textColorPair
            val sizePair = attrs.textSizePair
            // Null takes both view colors. A pair with one unset side copies the other side before
            // it uses a default, so Pair(0, RED) becomes Pair(RED, RED), and Pair(0, MAX_VALUE)
            // becomes Pair(textNormalColor, textSelectedColor).
            if (colorPair == null) {
                attrs.textColorPair = Pair(textNormalColor, textSelectedColor)
            } else if (colorPair.first == Integer.MAX_VALUE ||
                colorPair.first == 0 ||
                colorPair.second == Integer.MAX_VALUE ||
                colorPair.second == 0) {
                attrs.textColorPair = Pair(
                    pickValidInt(colorPair.first, colorPair.second, textNormalColor),
                    pickValidInt(colorPair.second, colorPair.first, textSelectedColor)
                )
            }

            // Same rule for sizes: Pair(0f, 18f) becomes Pair(18f, 18f), and Pair(0f, 0f) becomes
            // Pair(textSize, textSizeSelected).
            if (sizePair == null) {
                attrs.textSizePair = Pair(textSize, textSizeSelected)
            } else if (sizePair.first == 0f || sizePair.second == 0f) {
                attrs.textSizePair = Pair(
                    pickNonZeroFloat(sizePair.first, sizePair.second, textSize),
                    pickNonZeroFloat(sizePair.second, sizePair.first, textSizeSelected)
                )
            }

            // Padding rects are only filled when null; a rect the caller supplied is kept as it
            // is.
            if (attrs.rootPaddingRect == null) {
                attrs.rootPaddingRect = getDefaultRootPaddingRect()
            }

            if (attrs.textPaddingRect == null) {
                attrs.textPaddingRect = getDefaultTextPaddingRect()
            }
        }
    }

    /**
     * A new vertical GridLayoutManager on each call, with spanCount fixed at creation.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        return object : GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return this@NavigationMenu.canScrollVertically
            }
        }
    }

    /**
     * A null array or an out-of-range position yields id 0, and any id of 0 or less yields null,
     * so items may lack a normal or selected icon.
     */
    private fun getDrawableAt(drawableResIds: IntArray?, position: Int): Drawable? {
        val drawableResId = if (position < 0 || position >= (drawableResIds?.size ?: 0)) {
            0
        } else {
            drawableResIds?.get(position) ?: 0
        }
        return if (drawableResId > 0) {
            context.resources.getDrawable(drawableResId)
        } else {
            null
        }
    }

    /**
     * The two titles are looked up separately. Example: titles of size 3, titlesSelected null and
     * position 2 give (titles[2], "").
     */
    private fun getTitlePair(position: Int): Pair<String, String> {
        val titleCount = titles?.size ?: 0
        val selectedTitleCount = titlesSelected?.size ?: 0
        val title = if (position < 0 || position >= titleCount) {
            ""
        } else {
            titles?.get(position) ?: ""
        }
        val selectedTitle = if (position < 0 || position >= selectedTitleCount) {
            ""
        } else {
            titlesSelected?.get(position) ?: ""
        }
        return Pair(title, selectedTitle)
    }

    /**
     * defStyleRes defaults to 0 for the three constructors that do not pass it.
     */
    private fun initLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int = 0) {
        // Software layer for the whole menu view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val scrollView = RecyclerView(context)
            .also {
                recyclerView = it
            }
        // Full width and wrap height, centered vertically in the frame, so short content sits in
        // the middle.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL

        addView(scrollView, layoutParams)

        val resource = context.resources
        // read the attributes declared in the layout xml
        if (attrs != null) {
            // The typed array is released in the finally block even if a read throws.
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.NavigationMenu, defStyleAttr, defStyleRes)
            try {
                // -1 marks an attribute that is absent; that array field then stays null.
                val titlesResId = array.getResourceId(R.styleable.NavigationMenu_nmTitles, -1)
                val titlesSelectedResId = array.getResourceId(R.styleable.NavigationMenu_nmTitlesSelected, -1)
                val drawableResIds = array.getResourceId(R.styleable.NavigationMenu_nmDrawableResIds, -1)
                val drawableResIdsSelected = array.getResourceId(R.styleable.NavigationMenu_nmSelectedDrawableResIds, -1)
                this.titles = if (titlesResId == -1) null else context.resources.getStringArray(titlesResId)
                this.titlesSelected = if (titlesSelectedResId == -1) null else context.resources.getStringArray(titlesSelectedResId)
                // The referenced array resource is turned into an int array of drawable ids
                // through NavUtils.getResourceIds.
                this.drawableResIds = if (drawableResIds == -1) null else NavUtils.getResourceIds(resource, drawableResIds)
                this.drawableResIdsSelected = if (drawableResIdsSelected == -1) null else NavUtils.getResourceIds(resource, drawableResIdsSelected)

                // The 14sp fallback is converted to px so that both paths go through px2sp and the
                // field always ends up in sp.
                val textSizePx = array.getDimension(R.styleable.NavigationMenu_nmDefaultTextSize, NavUtils.sp2px(context, 14f))
                val textSizeSelectedPx = array.getDimension(R.styleable.NavigationMenu_nmSelectedTextSize, NavUtils.sp2px(context, 14f))
                this.textSize = NavUtils.px2sp(context, textSizePx)
                this.textSizeSelected = NavUtils.px2sp(context, textSizeSelectedPx)
                this.textNormalColor = array.getColor(R.styleable.NavigationMenu_nmDefaultTextColor, textNormalColor)
                this.textSelectedColor = array.getColor(R.styleable.NavigationMenu_nmSelectedTextColor, textSelectedColor)
                this.iconWidth = array.getDimension(R.styleable.NavigationMenu_nmDrawableWidth, this.iconWidth.toFloat()).toInt()
                this.iconWidthSelected = array.getDimension(R.styleable.NavigationMenu_nmSelectedDrawableWidth, this.iconWidthSelected.toFloat()).toInt()
                this.iconHeight = array.getDimension(R.styleable.NavigationMenu_nmDrawableHeight, this.iconHeight.toFloat()).toInt()
                this.iconHeightSelected = array.getDimension(R.styleable.NavigationMenu_nmSelectedDrawableHeight, this.iconHeightSelected.toFloat()).toInt()
                // Without the attribute this stays -1 and is replaced by 5dp further below.
                this.drawablePadding = array.getDimension(R.styleable.NavigationMenu_nmDrawablePadding, this.drawablePadding.toFloat()).toInt()
                this.gravity = array.getInt(R.styleable.NavigationMenu_nmGravity, 1)
                this.defaultPosition = array.getInt(R.styleable.NavigationMenu_nmPosition, 0)
                // Falls back to the current value, DEFAULT_COLUMNS unless it has been changed.
                this.spanCount = array.getInt(R.styleable.NavigationMenu_nmSpanCount, spanCount)
                this.checkable = array.getBoolean(R.styleable.NavigationMenu_nmIsCheckable, true)
                this.multipleCheckable = array.getBoolean(R.styleable.NavigationMenu_nmIsMultipleCheckable, false)
                this.buttonCheckable = array.getBoolean(R.styleable.NavigationMenu_nmIsButtonCheckable, false)
                this.canScrollVertically = array.getBoolean(R.styleable.NavigationMenu_nmCanScrollVertically, true)
            } finally {
                array.recycle()
            }
        }

        // Covers the -1 default and any negative XML value.
        if (drawablePadding < 0) {
            drawablePadding = UIUtils.dp2px(context, 5f)
        }

        // Must follow the attribute read, since buildMenus uses the arrays, sizes, colors and
        // defaultPosition just set.
        val dataList = buildMenus()
        // The lambda looks up mHolderCallback at call time instead of capturing it now.
        this.adapter = MenuAdapter(context, gravity, dataList, drawablePadding, {
            mHolderCallback?.onUpdateMenuViewHolder(it)
        }).also {
            it.setCheckable(checkable)
            it.setMultipleCheckable(multipleCheckable)
            it.setButtonCheckable(buttonCheckable)
        }

        scrollView.layoutManager = createLayoutManager()
        scrollView.adapter = adapter
        val layoutManager = scrollView.layoutManager
        layoutManager?.canScrollHorizontally()
    }

    /**
     * Builds one item per index up to the longest of titles, drawableResIds and
     * drawableResIdsSelected. Example: 4 titles, 5 icons and no selected icons give 5 items, where
     * item 4 has title "" and no selected icon. Unlike addMenus, this does not call
     * applyMenuDefaults, so both padding rects stay null.
     */
    private fun buildMenus(): List<Menu> {
        if (titles == null && drawableResIds == null && drawableResIdsSelected == null) {
            return ArrayList()
        }
        val maxIndexCount = maxOf(titles?.size ?: 0, drawableResIds?.size ?: 0, drawableResIdsSelected?.size ?: 0)
        val dataList = ArrayList<Menu>()
        for (i in 0 until maxIndexCount) {
            val attrs = MenuAttrs(
                getTitlePair(i),
                Pair(getDrawableAt(drawableResIds, i), getDrawableAt(drawableResIdsSelected, i)),
                Pair(iconWidth, iconHeight),
                Pair(iconWidthSelected, iconHeightSelected),
                Pair(textSize, textSizeSelected),
                Pair(textNormalColor, textSelectedColor),
                null,
                null,
                true)
            // Each item gets a fresh MarkAttrs with its default values.
            val markAttrs = MarkAttrs()
            dataList.add(
                Menu(attrs, markAttrs, defaultPosition == i)
            )
        }
        return dataList
    }

    /**
     * 获取默认的根布局Padding大小值
     * @return Rect，构造方法为 Rect(left, top, right, bottom)
     */
    private fun getDefaultRootPaddingRect(): Rect {
        // 5dp above and below, nothing at the sides.
        return Rect(0, UIUtils.dp2px(context, 5f), 0, UIUtils.dp2px(context, 5f))
    }

    /**
     * 获取默认的文本框Padding大小值
     * @return Rect，构造方法为 Rect(left, top, right, bottom)
     */
    private fun getDefaultTextPaddingRect(): Rect {
        // Every gravity value, including unlisted ones, yields an all-zero rect.
        return when (gravity) {
            0 -> {
                Rect(0, 0, 0, 0)
            }
            1 -> {
                Rect(0, 0, 0, 0)
            }
            2 -> {
                Rect(0, 0, 0, 0)
            }
            3 -> {
                Rect(0, 0, 0, 0)
            }
            else -> {
                Rect(0, 0, 0, 0)
            }
        }
    }

    /**
     * 添加多个菜单
     * @param list 需要添加的菜单实例列表
     * @param append 是否追加到已有数据之后
     */
    fun addMenus(list: List<Menu>, append: Boolean = false) {
        // Defaults are applied before the adapter sees the list.
        applyMenuDefaults(list)
        adapter?.addMenus(list, append)
    }

    /**
     * 添加多个菜单
     * 同时会重新设置列数
     * @param list 需要添加的菜单实例列表
     */
    fun replaceMenus(list: List<Menu>) {
        // Sets the column count to the list size so all items fit in one row. Example: 4 menus
        // with spanCount 5 give spanCount 4 and a new layout manager. An empty list or a matching
        // count leaves the manager alone. append is false, matching the replace intent.
        if (list.isNotEmpty() && spanCount != list.size) {
            spanCount = list.size
            recyclerView?.layoutManager = createLayoutManager()
        }
        addMenus(list)
    }

    /**
     * 更新单个菜单属性
     * @param position 菜单位置
     * @param attrs 菜单属性
     */
    fun updateMenuAttrs(position: Int, attrs: MenuAttrs) {
        adapter?.updateMenuAttrs(position, attrs)
    }

    /**
     * 更新单个菜单标记属性
     * @param position 菜单位置
     * @param attrs 菜单标记属性
     */
    fun updateMenuMarkAttrs(position: Int, attrs: MarkAttrs) {
        adapter?.updateMenuMarkAttrs(position, attrs)
    }

    /**
     * 自适应菜单文字大小
     * @param position 菜单位置
     * @param isAutoFit 是否自适应
     */
    fun updateMenuAutoFitSwitch(position: Int, isAutoFit: Boolean = true) {
        // The return inside run leaves updateMenuAutoFitSwitch itself, so out-of-range positions
        // change nothing. With a null adapter the check is skipped and the safe-call chain below
        // does nothing.
        adapter?.run {
            if (position < 0 || position >= this.itemCount) {
                return
            }
        }
        // Edits the stored attrs directly, then notifyItemChanged rebinds that one item.
        adapter?.list?.get(position)?.attrs?.isAutoFit = isAutoFit
        adapter?.notifyItemChanged(position)
    }

    /**
     * 文字截断菜单文字
     * @param position 菜单位置
     * @param isEllipsizeEnd 是否在末尾截断
     */
    fun updateMenuEllipsizeEnd(position: Int, isEllipsizeEnd: Boolean = false) {
        adapter?.run {
            if (position < 0 || position >= this.itemCount) {
                return
            }
        }
        // Turning ellipsizing on or off always disables auto-fit for that item.
        adapter?.list?.get(position)?.attrs?.isAutoFit = false
        adapter?.list?.get(position)?.attrs?.isEllipsizeEnd = isEllipsizeEnd
        adapter?.notifyItemChanged(position)
    }

    /**
     * 更新单个菜单背景色
     * @param position 菜单位置
     * @param backgroundColor 菜单颜色
     */
    fun updateMenuBackgroundColor(position: Int, backgroundColor: Int) {
        adapter?.run {
            if (position < 0 || position >= this.itemCount) {
                return
            }
        }
        // Same bounds guard and rebind as the methods above.
        adapter?.list?.get(position)?.attrs?.backgroundColor = backgroundColor
        adapter?.notifyItemChanged(position)
    }

    /**
     * 更新单个菜单背景图
     * @param position 菜单位置
     * @param backgroundResId 菜单背景图 resId
     */
    fun updateMenuBackgroundResId(position: Int, backgroundResId: Int) {
        adapter?.run {
            if (position < 0 || position >= this.itemCount) {
                return
            }
        }
        // Same bounds guard and rebind as the methods above.
        adapter?.list?.get(position)?.attrs?.backgroundResId = backgroundResId
        adapter?.notifyItemChanged(position)
    }

    /**
     * 让菜单变为仅图标模式
     * @param position 菜单位置
     * @param iconRectPair 正常状态图标宽高
     * @param selectedIconRectPair 选中状态图标宽高
     */
    fun updateMenuOnlyIcon(position: Int, iconRectPair: Pair<Int, Int>?, selectedIconRectPair: Pair<Int, Int>?) {
        adapter?.updateMenuOnlyIcon(position, iconRectPair, selectedIconRectPair)
    }

    /**
     * 回调监听 NavigationMenu 内部创建的 ViewHolder，用于额外控制，如独立控制某个ViewHolder的背景
     * @param callback 回调接口
     */
    fun setOnMenuViewHolderCallback(callback: OnMenuViewHolderCallback?) {
        mHolderCallback = callback
    }

    /**
     * 设置菜单列数，列数变化时重新设置 LayoutManager
     * @param count 列数，Int
     */
    fun setSpanCount(count: Int = DEFAULT_COLUMNS) {
        // Counts of 0 or less are ignored, and an unchanged count does not rebuild the manager.
        if (spanCount != count && count > 0) {
            spanCount = count
            recyclerView?.layoutManager = createLayoutManager()
        }
    }

    /**
     * 设置滚动开关
     * @param canScrollVertically 是否可滚动
     */
    fun setScrollVerticallyEnabled(canScrollVertically: Boolean = true) {
        // Stores the flag and installs a new layout manager.
        this.canScrollVertically = canScrollVertically
        recyclerView?.layoutManager = createLayoutManager()
    }

    /**
     * 设置显示某一项
     * @param position 项的索引
     */
    fun setDisplayedItem(position: Int) {
        adapter?.setDisplayedItem(position)
    }

    /**
     * 设置显示某一项并触发点击
     * @param position 项的索引
     */
    fun setDisplayedItemClicked(position: Int) {
        adapter?.setDisplayedItemClicked(position)
    }

    /**
     * 显示红点
     * @param position 需要显示红点的菜单索引
     */
    fun showRedPoint(position: Int) {
        adapter?.showRedPoint(position)
    }

    /**
     * 清除红点
     * @param position 需要清除红点的菜单索引
     */
    fun clearRedPoint(position: Int) {
        adapter?.clearRedPoint(position)
    }

    /**
     * 设置菜单点击前拦截事件
     * @param listener 监听接口
     */
    fun setOnMenuInterceptListener(listener: OnMenuInterceptListener?) {
        // The listener reaches the adapter only if one is present at the time of the call.
        adapter?.setOnMenuInterceptListener(listener)
    }
    companion object {
        /**
         * 默认显示列数：5
         */
        const val DEFAULT_COLUMNS = 5
    }
}
