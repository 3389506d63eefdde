/*
 * Builds the footer row of a paged list, styled once at construction from a FooterColorAdapter,
 * and afterwards switches its label and visibility through setLoadState as loading goes on.
 */
package net.valvarex.widget.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.R
import net.valvarex.widget.ext.inTypeFace

/**
 * The last row of a list that loads more: 0 = more can be loaded, 1 = loading, 2 = nothing more.
 */
class FooterViewHolder(context: Context, private val colorAdapter: FooterColorAdapter) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.dz_item_foot_list_no_more, null)) {
    private val footerText: TextView = itemView.findViewById(R.id.recycler_footer_id)

    init {
        // A configured height in dp becomes pixels; without one the row wraps its content, and it
        // always spans the list's width.
        val height = colorAdapter.viewHeightDp?.let { UIUtils.dp2px(context, it) } ?: ViewGroup.LayoutParams.WRAP_CONTENT
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // -1 here, and for the text size below, means keep the layout's own value.
        if (colorAdapter.footerBackground != -1) itemView.setBackgroundColor(colorAdapter.footerBackground)
        footerText.setTextColor(colorAdapter.footerTextColor)
        if (colorAdapter.footerTextSize != -1) footerText.textSize = colorAdapter.footerTextSize.toFloat()
        colorAdapter.typeFace?.let { footerText.inTypeFace(it) }
    }

    fun setLoadState(loadState: Int) {
        when (loadState) {
            1 -> footerText.setText(R.string.loading_more)
            2 -> footerText.setText(if (colorAdapter.noMoreTextId != 0) colorAdapter.noMoreTextId else R.string.loading_no_more)
            else -> footerText.setText(R.string.loading_more_continue)
        }
        // In state 0 the label is hidden but keeps its space, unless the continue hint is enabled;
        // an unknown state shows the continue text and stays visible.
        footerText.visibility = if (loadState == 0 && !colorAdapter.isContinueHintEnable) View.INVISIBLE else View.VISIBLE
    }
}
