/*
 * Shows the menus of a NavigationMenu in a RecyclerView and keeps each Menu's isSelected in step
 * with clicks. The icon and title arrangement is fixed for the whole adapter when holders are
 * created. Each bind picks the normal (first) or selected (second) value from the Menu's attribute
 * pairs. Every click, real or simulated, goes through onMenuClick. There the intercept listener
 * may veto the click, the current checkable mode is applied, and the menu's clickAction runs
 * unless onMenuClicked consumes it.
 */
package net.valvarex.navigation

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * The menus of a NavigationMenu.
 * @param gravity where the icon stands by the title: 0 start, 1 top, 2 end, 3 bottom
 * @param drawablePadding the space between icon and title, px
 * @param onUpdate called after each holder is bound
 */
class MenuAdapter(
    private val context: Context,
    private val gravity: Int,
    list: List<Menu>,
    private val drawablePadding: Int,
    private val onUpdate: (MenuViewHolder) -> Unit
) : RecyclerView.Adapter<MenuViewHolder>() {
    /**
     * This is a shallow copy: clearing or appending does not affect the caller's list, but the
     * Menu objects are shared, so attribute and selection changes are visible to the caller.
     */
    val list: MutableList<Menu> = list.toMutableList()
    /**
     * Selection rules used by onMenuClick: checkable off turns selection off entirely;
     * multipleCheckable toggles each menu on its own; buttonCheckable lets a second click on the
     * selected menu deselect it in single mode.
     */
    private var checkable = true
    private var multipleCheckable = false
    private var buttonCheckable = false
    private var interceptListener: OnMenuInterceptListener? = null
    /**
     * Holds indexes, not menus. Entries are cleared only when addMenus replaces the list, and
     * after appending they still point at the same indexes.
     */
    private val onlyIconPositions = mutableSetOf<Int>()

    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    fun setMultipleCheckable(multipleCheckable: Boolean) {
        this.multipleCheckable = multipleCheckable
    }

    fun setButtonCheckable(buttonCheckable: Boolean) {
        this.buttonCheckable = buttonCheckable
    }

    fun setOnMenuInterceptListener(listener: OnMenuInterceptListener?) {
        interceptListener = listener
    }

    /**
     * With append false the list and the icon-only marks are replaced. In both cases every item is
     * rebound.
     */
    fun addMenus(menus: List<Menu>, append: Boolean) {
        if (!append) {
            list.clear()
            onlyIconPositions.clear()
        }
        list.addAll(menus)
        notifyDataSetChanged()
    }

    fun updateMenuAttrs(position: Int, attrs: MenuAttrs) {
        if (position !in list.indices) return
        list[position].attrs = attrs
        notifyItemChanged(position)
    }

    fun updateMenuMarkAttrs(position: Int, attrs: MarkAttrs) {
        if (position !in list.indices) return
        list[position].markAttrs = attrs
        notifyItemChanged(position)
    }

    /**
     * Also hides the title at this position. A null pair leaves the icon's layout size as it was
     * last set.
     */
    fun updateMenuOnlyIcon(position: Int, iconRectPair: Pair<Int, Int>?, selectedIconRectPair: Pair<Int, Int>?) {
        if (position !in list.indices) return
        list[position].attrs.iconRectPair = iconRectPair
        list[position].attrs.selectedIconRectPair = selectedIconRectPair
        onlyIconPositions.add(position)
        notifyItemChanged(position)
    }

    /** Shows [position] as the selected menu, without the click callbacks. */
    fun setDisplayedItem(position: Int) {
        // This is ignored when selection is off. It always leaves exactly one menu selected, even
        // in multiple mode.
        if (position !in list.indices || !checkable) return
        list.forEachIndexed { i, menu -> menu.isSelected = i == position }
        notifyDataSetChanged()
    }

    /** Acts as if the user clicked the menu at [position]. */
    fun setDisplayedItemClicked(position: Int) {
        // Unlike setDisplayedItem, this runs the intercept listener, the selection rules and the
        // clickAction.
        if (position in list.indices) onMenuClick(position)
    }

    fun showRedPoint(position: Int) {
        if (position !in list.indices) return
        // bindMark shows the mark on the next bind, using the menu's other markAttrs for its look.
        list[position].markAttrs.hasMark = true
        notifyItemChanged(position)
    }

    fun clearRedPoint(position: Int) {
        if (position !in list.indices) return
        list[position].markAttrs.hasMark = false
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val holder = MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.nav_item_menu, parent, false))
        val box = holder.iconView.parent as? LinearLayout
        if (box != null) {
            // Gravity 0 and 2 lay out horizontally, and gravity 0 and 1 put the icon first. For
            // example, gravity 3 gives a vertical box with the title above the icon and a
            // topMargin of drawablePadding on the icon. An unlisted value such as 4 also gives a
            // vertical box with the title first.
            box.orientation = if (gravity == 0 || gravity == 2) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            val iconFirst = gravity == 0 || gravity == 1
            // The children are taken out and re-added in the chosen order. This happens only when
            // the icon's parent is a LinearLayout, and otherwise the inflated layout stays as it
            // is.
            box.removeAllViews()
            box.addView(if (iconFirst) holder.iconView else holder.titleView)
            val second = if (iconFirst) holder.titleView else holder.iconView
            box.addView(second)
            (second.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Margins from the layout file are cleared, so only drawablePadding separates icon
                // and title. The cast requires the second child's params to be MarginLayoutParams.
                setMargins(0, 0, 0, 0)
                if (box.orientation == LinearLayout.HORIZONTAL) marginStart = drawablePadding else topMargin = drawablePadding
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val menu = list[position]
        val attrs = menu.attrs
        val selected = menu.isSelected

        val title = titleOf(menu)
        holder.titleView.text = title
        // The title is hidden for icon-only positions and whenever the chosen title is empty.
        holder.titleView.visibility = if (position in onlyIconPositions || title.isEmpty()) View.GONE else View.VISIBLE
        attrs.textColorPair?.let { holder.titleView.setTextColor(if (selected) it.second else it.first) }
        val textSize = attrs.textSizePair?.let { if (selected) it.second else it.first }
        if (textSize != null) holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        // Autofit makes the title a single line that shrinks from the given sp size down to 1sp.
        // For example, a size of 14.5 gives an upper bound of 14. Without autofit, auto-sizing is
        // turned off and the title is either one line ending in an ellipsis or unlimited lines.
        if (attrs.isAutoFit && textSize != null && textSize >= 1f) {
            holder.titleView.maxLines = 1
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.titleView, 1, maxOf(1, textSize.toInt()), 1, TypedValue.COMPLEX_UNIT_SP)
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.titleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
            if (attrs.isEllipsizeEnd) {
                holder.titleView.maxLines = 1
                holder.titleView.ellipsize = TextUtils.TruncateAt.END
            } else {
                holder.titleView.maxLines = Int.MAX_VALUE
                holder.titleView.ellipsize = null
            }
        }
        attrs.textPaddingRect?.let { holder.titleView.setPadding(it.left, it.top, it.right, it.bottom) }

        // The selected state falls back to the normal icon when no selected icon is given. Without
        // an iconPair the icon view is hidden.
        val icon = attrs.iconPair?.let { if (selected) it.second ?: it.first else it.first }
        holder.iconView.setImageDrawable(icon)
        holder.iconView.visibility = if (icon == null) View.GONE else View.VISIBLE
        (if (selected) attrs.selectedIconRectPair ?: attrs.iconRectPair else attrs.iconRectPair)?.let {
            // The selected size falls back to the normal size. The first value is the width and
            // the second the height.
            holder.iconView.layoutParams = holder.iconView.layoutParams.apply {
                width = it.first
                height = it.second
            }
        }

        attrs.rootPaddingRect?.let { holder.rootLayout.setPadding(it.left, it.top, it.right, it.bottom) }
        attrs.backgroundColor?.let { holder.rootLayout.setBackgroundColor(it) }
        // This runs after the colour, so when both are set the background resource replaces the
        // colour.
        attrs.backgroundResId?.let { holder.rootLayout.setBackgroundResource(it) }

        bindMark(holder, menu.markAttrs)
        // The position is read at click time rather than bind time, so it stays correct after
        // inserts. NO_POSITION (-1) is dropped by onMenuClick's range check.
        holder.itemView.setOnClickListener { onMenuClick(holder.bindingAdapterPosition) }
        // This runs after all default binding, so onUpdate can override any of it.
        onUpdate(holder)
    }

    private fun bindMark(holder: MenuViewHolder, mark: MarkAttrs) {
        holder.markLayout.visibility = if (mark.hasMark) View.VISIBLE else View.GONE
        // A hidden mark skips all styling.
        if (!mark.hasMark) return
        holder.markLayout.setCardBackgroundColor(mark.backgroundColor)
        holder.markLayout.radius = mark.radius
        holder.markView.text = mark.text
        holder.markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mark.textSize)
        holder.markView.setTextColor(mark.textColor)
        val params = holder.markLayout.layoutParams as ViewGroup.MarginLayoutParams
        mark.rectPair?.let {
            params.width = it.first
            params.height = it.second
        }
        // A null rectPair or rectMargin leaves that part of the layout params as it was.
        mark.rectMargin?.let { params.setMargins(it.left, it.top, it.right, it.bottom) }
        holder.markLayout.layoutParams = params
    }

    private fun titleOf(menu: Menu): String {
        val pair = menu.attrs.textPair
        // The selected title is used only when it is not empty. For example, ("Home", "") still
        // shows "Home" when selected.
        return if (menu.isSelected && pair.second.isNotEmpty()) pair.second else pair.first
    }

    private fun onMenuClick(position: Int) {
        if (position !in list.indices) return
        val menu = list[position]
        val title = titleOf(menu)
        // A true result stops everything: the selection does not change, no rebind happens and
        // clickAction does not run.
        if (interceptListener?.onMenuIntercepted(menu, title, position) == true) return
        if (checkable) {
            // In single mode, a click on menu 2 while menu 0 is selected leaves only menu 2
            // selected. A click on the already selected menu keeps it selected unless
            // buttonCheckable is set. Several items can change at once, hence the full rebind.
            when {
                multipleCheckable -> menu.isSelected = !menu.isSelected
                buttonCheckable && menu.isSelected -> menu.isSelected = false
                else -> list.forEachIndexed { i, item -> item.isSelected = i == position }
            }
            notifyDataSetChanged()
        }
        // This is called after the selection update, so the listener sees the new isSelected, but
        // the title it receives was computed before the change. Returning true suppresses
        // clickAction.
        if (interceptListener?.onMenuClicked(menu, title, position) != true) {
            menu.clickAction?.run()
        }
    }
}
