/*
 * Builds and shows a full-screen popup that lists regions under letter headers, with a side bar
 * for jumping between letters. show inflates the layout and styles the title, cancel button, side
 * bar and list rows from its optional arguments. It maps each caller item to DzRegion through
 * transfer and collects the side bar letters from their alpha values. Tapping a row passes that
 * region's code to chooseCallback and dismisses the popup. Touching the side bar scrolls to the
 * matching row and briefly shows the letter card. Every call creates its own PopupWindow, and the
 * class itself keeps no state.
 */
package net.valvarex.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.entity.DzRegion
import net.valvarex.widget.ext.inTypeFace
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import net.valvarex.widget.recyclerview.DividerItemDecoration

/**
 * @Description: 选择地区列表popu
 */
class ChooseRegionPopupWindow {

    /**
     * @param regionList 列表类型T
     * @param titleView  标题自定义view(定义则不用title跟以后更改样式所有属性)
     * @param transfer   转换函数 T转DzRegion,请查看DzRegion
     * @param cancelIconId 取消按键图标
     * @param cancelPaddingStart  取消按键start
     * @param chooseCallback 选择后 相应的返回value
     */
    fun <T> show(context: Context, anchorView: View, regionList: List<T>, titleView: View? = null,
             title: String = "", cancel: String? = context.getString(R.string.def_dialog_cancel),
             titleColor: Int = Color.parseColor("#212121"), titleBackgroundColor: Int? = Color.WHITE,
             titleTextSizeSp: Float? = null, titleTypeFace: String? = null,
             listAlphaTypeFace: String? = null, listTextTypeFace: String? = null,
             listRightTextTypeFace: String? = null, sideBarTextTypeFace: String? = null,
             chooseAlphaTextTypeFace: String? = null, cancelColor: Int? = Color.parseColor("#212121"),
             cancelIconId: Int? = null, cancelPaddingStart: Int? = null, cancelTextSizeSp: Float? = null,
             popBackgroundColor: Int = Color.WHITE,
             sideBarText: Int = Color.parseColor("#FF6C00"), sideBarChooseText: Int = Color.parseColor("#FF6C00"),
             chooseAlphaBackground: Int = Color.parseColor("#FF6C00"), chooseAlphaText: Int = Color.WHITE,
             listAlphaBackgroundColor: Int = Color.WHITE, listAlphaTextColor: Int = Color.parseColor("#999999"),
             listAlphaTextSizeSp: Float? = null, listAlphaHeight: Int? = null,
             listBackgroundColor: Int = Color.WHITE, listTextColor: Int = Color.parseColor("#999999"),
             listTextSizeSp: Float? = null, listRightTextColor: Int? = null, listRightTextSizeSp: Float? = null,
             listItemHeight: Int? = null, listDividerColor: Int = Color.parseColor("#f7f7f7"),
             transfer: (t: T) -> DzRegion, chooseCallback: (value: String) -> Unit) {

        // Inflating with a null root drops the layout root's own size params, so the popup's
        // MATCH_PARENT size below decides the size.
        val regionPopView = LayoutInflater.from(context).inflate(R.layout.dz_pop_region_choose, null)
        // Being focusable lets the popup take touches and key events; outside touches are also
        // delivered to it.
        val popupWindow = PopupWindow(regionPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            isFocusable = true
            isOutsideTouchable = true
        }
        //------  颜色设置 ------
        val popRoot = regionPopView.findViewById<View>(R.id.pop_region_root_id)
        val titleLayout = regionPopView.findViewById<LinearLayout>(R.id.prc_title_layout_id)
        val listView = regionPopView.findViewById<RecyclerView>(R.id.prc_region_rv_id)
        val sideBar = regionPopView.findViewById<SideBarView>(R.id.prc_sidebar_id)
        val letterBackground = regionPopView.findViewById<CardView>(R.id.prc_card_id)
        val letterTv = regionPopView.findViewById<TextView>(R.id.prc_category_tv_id)
        val cancelTv = regionPopView.findViewById<TextView>(R.id.prc_cancel_tv_id)
        popRoot.setBackgroundColor(popBackgroundColor)
        if (titleView != null) {
            (titleView.parent as? ViewGroup)?.removeView(titleView)
            titleLayout.addView(titleView)
        } else {
            val titleTv = TextView(context)
            // The default title is a fixed 44dp high, converted to pixels, and spans the full
            // width.
            titleTv.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(context, 44f))
            titleTv.gravity = Gravity.CENTER
            titleTv.setTextColor(titleColor)
            titleTv.text = title
            if (titleTextSizeSp != null) {
                // setTextSize with a bare float uses sp units, which matches the parameter name.
                titleTv.setTextSize(titleTextSizeSp)
            }
            if (titleTypeFace != null) {
                titleTv.inTypeFace(titleTypeFace)
            }
            titleLayout.addView(titleTv)
        }
        // Passing null keeps whatever background the layout gives the title area; the default is
        // white.
        if (titleBackgroundColor != null) {
            titleLayout.setBackgroundColor(titleBackgroundColor)
        }
        //按钮
        if (cancel != null) {
            // Passing null for cancel keeps the layout's own button text instead of the default
            // string resource.
            cancelTv.text = cancel
        }
        if (cancelColor != null) {
            cancelTv.setTextColor(cancelColor)
        }
        // A null icon id becomes 0, which clears any left drawable, so the layout cannot supply a
        // default icon.
        cancelTv.setCompoundDrawablesWithIntrinsicBounds(cancelIconId ?: 0, 0, 0, 0)
        if (cancelPaddingStart != null) {
            // The same value is applied as both left and right padding; top and bottom stay as
            // they are.
            cancelTv.setPadding(cancelPaddingStart, cancelTv.paddingTop, cancelPaddingStart, cancelTv.paddingBottom)
        }
        if (cancelTextSizeSp != null) {
            cancelTv.setTextSize(cancelTextSizeSp)
        }

        if (sideBarTextTypeFace != null) {
            sideBar?.setTypeFace(sideBarTextTypeFace)
        }
        sideBar?.setTextColor(sideBarText)
        sideBar?.setTextChooseColor(sideBarChooseText)
        letterBackground.setCardBackgroundColor(chooseAlphaBackground)
        letterTv.setTextColor(chooseAlphaText)
        if (chooseAlphaTextTypeFace != null) {
            letterTv.inTypeFace(chooseAlphaTextTypeFace)
        }

        /** 取消 */
        cancelTv.setOnClickListener { popupWindow.dismiss() }
        /** 初始化RecyclerView */
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView.layoutManager = linearLayoutManager
        // The divider between rows is 1dp thick, converted to pixels.
        val lineSize = UIUtils.dp2px(context, 1F)
        listView.addItemDecoration(DividerItemDecoration(listDividerColor, lineSize))

        /** 处理区 */
        val regionRegions = regionList.mapTo(ArrayList<DzRegion>()) { transfer.invoke(it) }
        // The insertion-ordered set keeps each letter once, in list order. "常用" is shown as "#",
        // and empty alphas are skipped. For example, alphas "常用", "A", "A", "", "B" give ["#",
        // "A", "B"].
        val alphaList = LinkedHashSet<String>().apply {
            regionRegions.forEach {
                if (it.alpha == "常用") {
                    add("#")
                } else if (it.alpha.isNotEmpty()) {
                    add(it.alpha)
                }
            }
        }
        // The side bar receives exactly the letters collected above, so every letter it shows
        // exists in regionRegions.
        sideBar.updateCategoryList(alphaList.toList())
        //Adapter
        val regionAdapter = object : AbsRecyclerAdapterKt<DzRegion>(context, R.layout.dz_item_region, regionRegions, { itemView, item, i ->
            val itemRoot = itemView.findViewById<View>(R.id.ir_root_id)
            // Row views are recycled, so the styling is reapplied on every bind. Optional values
            // are only applied when given; otherwise rows keep their layout defaults.
            val alphaTv = itemView.findViewById<TextView>(R.id.ir_alpha_tv_id)
            val nameTv = itemView.findViewById<TextView>(R.id.ir_name_tv_id)
            val codeTv = itemView.findViewById<TextView>(R.id.ir_code_tv_id)
            itemRoot.setBackgroundColor(listBackgroundColor)
            alphaTv.setBackgroundColor(listAlphaBackgroundColor)
            alphaTv.setTextColor(listAlphaTextColor)
            nameTv.setTextColor(listTextColor)
            codeTv.setTextColor(listTextColor)
            if (listAlphaTextSizeSp != null) {
                alphaTv.setTextSize(listAlphaTextSizeSp)
            }
            if (listAlphaHeight != null) {
                // TextView.height is set in pixels, unlike the text sizes, which are in sp.
                alphaTv.height = listAlphaHeight
            }
            if (listAlphaTypeFace != null) {
                alphaTv.inTypeFace(listAlphaTypeFace)
            }
            if (listTextSizeSp != null) {
                nameTv.setTextSize(listTextSizeSp)
            }
            if (listItemHeight != null) {
                nameTv.height = listItemHeight
            }
            if (listTextTypeFace != null) {
                nameTv.inTypeFace(listTextTypeFace)
                codeTv.inTypeFace(listTextTypeFace)
            }
            // This runs after the shared listTextColor was applied to codeTv, so a non-null
            // listRightTextColor overrides it for the code column only.
            if (listRightTextColor != null) {
                codeTv.setTextColor(listRightTextColor)
            }
            if (listRightTextSizeSp != null) {
                codeTv.setTextSize(listRightTextSizeSp)
            }
            if (listRightTextTypeFace != null) {
                codeTv.inTypeFace(listRightTextTypeFace)
            }

            // A letter header is shown only for rows with a non-empty alpha. GONE removes its
            // space entirely, so rows without an alpha sit directly under the previous row.
            val letterCur = item.alpha
            if (letterCur != "") {
                alphaTv.visibility = View.VISIBLE
                alphaTv.text = letterCur
            } else {
                alphaTv.visibility = View.GONE
            }

            nameTv.text = item.name
            codeTv.text = item.code
        }) {}
        // The callback receives the region's code, not its name. If getItem returns null, the
        // callback is skipped but the popup still closes.
        regionAdapter.setOnItemClickListener { _, _, position, _ ->
            val regionItem = regionAdapter.getItem(position)
            regionItem?.run {
                chooseCallback.invoke(code)
            }
            popupWindow.dismiss()
        }
        listView.adapter = regionAdapter
        /** 取消 */
        cancelTv.setOnClickListener { popupWindow.dismiss() }
        // Side bar touches drive both the floating letter card and the list position.
        sideBar.touchLetterListener = object : SideBarView.OnTouchingLetterChangedListener {
            private fun hideView(view: CardView) {
                view.visibility = View.GONE
            }

            override fun onTouchUp() {
                // The letter card stays visible for 1000 ms after the finger lifts, then hides.
                letterBackground.postDelayed({ hideView(letterBackground) }, 1000)
            }

            override fun onTouchingLetterChanged(s: String) {
                letterBackground.visibility = View.VISIBLE
                letterTv.text = s
                // -1 means no row matched, so the list does not scroll.
                var sectionIndex = -1
                for (i in regionRegions.indices) {
                    // "#" always maps to row 0. Any other letter keeps the last index whose alpha
                    // equals it: with alphas "", "A", "", "A", touching "A" gives index 3.
                    if (s == "#") {
                        sectionIndex = 0
                    } else if (regionRegions[i].alpha == s) {
                        sectionIndex = i
                    }
                }
                if (sectionIndex != -1) {
                    // An offset of 0 puts the chosen row at the very top of the list.
                    linearLayoutManager.scrollToPositionWithOffset(sectionIndex, 0)
                }
            }
        }
        // A background drawable is set so that outside-touch and back-key dismissal take effect;
        // transparency keeps popRoot's own color visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.setOnDismissListener {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        // The popup is centered in the window; anchorView only supplies the window to attach to,
        // not a position.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0)
    }
}
