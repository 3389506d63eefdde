/*
 * Builds a dismissible announcement bar with an icon, a divider, a scrolling text line and a close
 * button. setupMarquee picks one of two modes: a MarqueeView that flips through a list of strings,
 * or a single TextView whose content is repeated so a long scrolling line fills the screen. The
 * click listeners for the icon, the text and the close button are stored in fields, and the
 * private handlers forward each click to them. Closing also hides the whole bar. setupMarquee can
 * be called again, and a null listener argument keeps the listener already stored.
 */
package net.valvarex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sunfusheng.marqueeview.MarqueeView
import net.valvarex.toolkit.UIUtils

class DzMarqueeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : LinearLayout(context, attrs, def) {

    private var barRoot: View? = null
    private var announceIcon: ImageView? = null
    private var divider: View? = null
    private var text: TextView? = null
    private var marquee: MarqueeView? = null
    private var closeIcon: ImageView? = null
    private var announceClickListener: OnClickListener? = null
    private var textClickListener: OnClickListener? = null
    private var closeClickListener: OnClickListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        val inflate = LayoutInflater.from(context).inflate(R.layout.dz_item_marquee, this)
        barRoot = inflate.findViewById(R.id.marquee_bar_root_id)
        announceIcon = inflate.findViewById(R.id.marquee_announce_id)
        divider = inflate.findViewById(R.id.marquee_divider_id)
        text = inflate.findViewById(R.id.marquee_text_id)
        marquee = inflate.findViewById(R.id.marqueeView_custom_id)
        closeIcon = inflate.findViewById(R.id.marquee_close_id)
        closeIcon?.setOnClickListener { handleCloseClick(it) }
        announceIcon?.setOnClickListener { handleAnnounceClick(it) }
        text?.setOnClickListener { handleTextClick(it) }
    }

    /**
     * Calls the stored listener first and then hides this whole view; nothing here shows the bar
     * again.
     */
    private fun handleCloseClick(view: View) {
        closeClickListener?.onClick(view)
        visibility = GONE
    }


    private fun handleAnnounceClick(view: View) {
        announceClickListener?.onClick(view)
    }

    private fun handleTextClick(view: View) {
        textClickListener?.onClick(view)
    }

    /**
     * Repeats content enough times to cover about two screen widths, putting eight spaces before
     * each added copy.
     */
    private fun buildScrollText(content: String): String {
        var measuredText = content
        // 当文本的个数少于某个数值时，在文本头部添加一段空白的文本
        val whiteSpaceInHeadEndIndex = 6
        // Lengths from 0 to 5 are measured with eight leading spaces. This makes a short text
        // measure wider and lowers the repeat count; the padded string itself is never returned.
        if (content.length in 0 until whiteSpaceInHeadEndIndex) {
            measuredText = "        $measuredText"
        }
        // The width comes from the TextView's current paint, so a textSize passed in the same
        // setupMarquee call (applied later) does not affect it. If the TextView is missing, 30dp
        // is used instead.
        val textWidth = text?.paint?.measureText(measuredText)?.toInt() ?: UIUtils.dp2px(context, 30f)
        val screenWidth = UIUtils.getScreenRect(context).width()
        // 向头部添加的空白文本没有起到实际效果
        val whiteSpaceInHeadOfText = "        "
        // The division is between integers, so a 1080-wide screen and a 300-wide text give 2160 /
        // 300 = 7 extra copies, 8 copies in all.
        val repeatCount = 2 * screenWidth / textWidth
        var result = content
        for (i in 0 until repeatCount) {
            result += whiteSpaceInHeadOfText + content
        }
        return result
    }

    /**
     * Forwards only the position; the TextView argument is not passed on.
     */
    private fun dispatchItemClick(onItemClick: ((index: Int) -> Unit)?, position: Int, textView: TextView) {
        onItemClick?.invoke(position)
    }

    /**
     * Each nullable or zero-default argument means "leave as is", so a call changes only what it
     * names.
     */
    fun setupMarquee(
        content: String,
        contentList: MutableList<String> = mutableListOf(),
        isListPlayRepeat: Boolean = false,
        interval: Int = 0,
        rootHeight: Int? = null,
        rootBackgroundColor: Int? = null,
        isAnnounceDividerShow: Boolean = false,
        announceDividerHeight: Int = 0,
        announceDividerColor: Int? = null,
        announceDividerPaddingStart: Int? = null,
        textColor: Int? = null,
        textSize: Int? = null,
        announceDrawable: Drawable? = null,
        closeDrawable: Drawable? = null,
        announcePaddingStart: Int? = null,
        closePaddingEnd: Int? = null,
        textPaddingStart: Int? = null,
        textPaddingEnd: Int? = null,
        isAnnounceIconVisible: Boolean = true,
        isCloseVisible: Boolean = true,
        onAnnounceClick: OnClickListener? = null,
        onTextClick: OnClickListener? = null,
        onCloseClick: OnClickListener? = null,
        onItemClick: ((index: Int) -> Unit)? = null,
    ) {
        // 使用marquee的公告板
        if (contentList.isNotEmpty() && isListPlayRepeat) {
            // List mode needs a non-empty list and isListPlayRepeat set; otherwise the single text
            // line is shown, even when a list is supplied.
            marquee?.visibility = VISIBLE
            text?.visibility = GONE
            marquee?.apply {
                flipInterval = interval // 设置每次切换的间隔时间
                setOnItemClickListener { position: Int, textView: TextView ->  // 跑马灯item的点击事件
                    dispatchItemClick(onItemClick, position, textView)
                }
                startWithList(contentList)
            }
        } else {
            // 使用textView组件的公告板
            marquee?.visibility = GONE
            text?.visibility = VISIBLE
        }
        divider?.apply {
            visibility = if (isAnnounceDividerShow) VISIBLE else GONE
            if (announceDividerHeight != 0) {
                layoutParams.height = announceDividerHeight
            }
            if (announceDividerColor != null) {
                setBackgroundColor(announceDividerColor)
            }
            (layoutParams as? LinearLayout.LayoutParams)?.apply {
                // announceDividerPaddingStart becomes the divider's left margin, and the other
                // margins stay as they are.
                setMargins(announceDividerPaddingStart ?: leftMargin, topMargin, rightMargin, bottomMargin)
            }
        }
        text?.apply {
            // Inside apply, text names the TextView's own text property, not this class's field.
            // The repeated string is built in both modes, even while the TextView is hidden.
            text = buildScrollText(content)
            isSelected = true  // 设置焦点，实现游动闪动效果
            setPadding(textPaddingStart ?: paddingLeft, paddingTop, textPaddingEnd ?: paddingRight, paddingBottom)
        }
        if (rootHeight != null) {
            barRoot?.layoutParams?.height = rootHeight
        }
        if (rootBackgroundColor != null) {
            barRoot?.setBackgroundColor(rootBackgroundColor)
        }
        if (textColor != null) {
            text?.setTextColor(textColor)
        }
        if (textSize != null) {
            text?.textSize = textSize.toFloat()
        }
        if (announceDrawable != null) {
            announceIcon?.setImageDrawable(announceDrawable)
        }
        if (closeDrawable != null) {
            closeIcon?.setImageDrawable(closeDrawable)
        }
        announceIcon?.apply {
            visibility = if (isAnnounceIconVisible) VISIBLE else GONE
            setPadding(announcePaddingStart ?: paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
        closeIcon?.apply {
            visibility = if (isCloseVisible) VISIBLE else GONE
            setPadding(paddingLeft, paddingTop, closePaddingEnd ?: paddingRight, paddingBottom)
        }
        // Listeners are replaced only when a new one is given, so an earlier call's listener stays
        // in effect otherwise.
        if (onAnnounceClick != null) {
            announceClickListener = onAnnounceClick
        }
        if (onTextClick != null) {
            textClickListener = onTextClick
        }
        if (onCloseClick != null) {
            closeClickListener = onCloseClick
        }
    }

}
