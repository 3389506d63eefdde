/*
 * Draws a vertical strip of index labels and reports which one a finger is over.
 * updateCategoryList fills categoryList, using the 27 default entries "#" and A to Z when it gets
 * an empty list. onDraw divides the view height evenly among the entries, and dispatchTouchEvent
 * maps the touch y back to an entry with the same even split. selectedIndex links the two: touches
 * set it, and onDraw paints that entry in the choose colour and bold. Nothing is drawn until
 * updateCategoryList has been called.
 */
package net.valvarex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import net.valvarex.toolkit.FontUtil
import net.valvarex.toolkit.UIUtils

class SideBarView : View {
    // 触摸事件
    var touchLetterListener: OnTouchingLetterChangedListener? = null
    // 26个字母
    private val defaultLetters = mutableListOf(
        "#",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z"
    )
    /**
     * The labels actually drawn and hit-tested; empty until updateCategoryList runs.
     */
    private val categoryList = ArrayList<String>()
    private val paint by lazy { Paint() }
    private var typeface: Typeface? = Typeface.DEFAULT_BOLD
    /**
     * -1 means no entry is highlighted; ACTION_UP puts it back to -1.
     */
    private var selectedIndex = -1
    private var textColor = Color.parseColor("#FF6C00")
    private var textChooseColor = Color.parseColor("#FF6C00")

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )


    /**
     * Touches are handled here rather than in onTouchEvent, and returning true consumes every
     * event the view receives.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y//点击y坐标
        val oldSelected = selectedIndex
        val size = categoryList.size
        // Equal-height slots: with height 540 and 27 entries, y = 100 gives 100/540*27 = 5.0,
        // index 5, which is "E" in the default list.
        val newSelected = (y / height * size).toInt()//点击y坐标所占总高度的比例*列表长度就等于点击的索引
        when (action) {
            MotionEvent.ACTION_UP -> {
                touchLetterListener?.onTouchUp()
                // Clearing the selection lets the same entry fire again on the next press.
                selectedIndex = -1
                invalidate()
            }

            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val listener = touchLetterListener
                // The listener fires only when the finger enters a different slot; without a
                // listener the selection never changes.
                if (listener != null && oldSelected != newSelected) {
                    // Touches above or below the view give indices outside the list and are
                    // ignored.
                    if (newSelected in 0 until size) {
                        val letter = categoryList[newSelected]
                        listener.onTouchingLetterChanged(letter)
                        selectedIndex = newSelected
                        invalidate()
                    }
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (categoryList.isEmpty() || canvas == null) {
            return
        }
        val width = canvas.width // 获取对应宽度
        val height = canvas.height
        // Integer division: 540px over 27 entries gives 20px per slot, and any leftover pixels
        // stay empty at the bottom.
        val singleHeight = height / categoryList.size// 获取每一个字母的高度
        for (i in categoryList.indices) {
            // The paint is reset after each entry, so colour, typeface, anti-aliasing and size
            // must be set again on every pass.
            paint.color = textColor
            paint.typeface = typeface
            paint.isAntiAlias = true
            paint.textSize = UIUtils.sp2px(context, 10f).toFloat()
            // 选中的状态
            if (i == selectedIndex) {
                paint.color = textChooseColor
                paint.isFakeBoldText = true
            }
            // x坐标等于中间-字符串宽度的一半.
            val xPos = width / 2 - paint.measureText(categoryList[i]) / 2
            // The baseline sits at the bottom of slot i, so with 20px slots entry 3 is drawn at y
            // = 80.
            val yPos = singleHeight * i + singleHeight
            canvas.drawText(categoryList[i], xPos, yPos.toFloat(), paint)
            paint.reset()// 重置画笔
        }
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
        fun onTouchUp()
    }

    /**
     * An empty list brings back the default letters instead of emptying the bar.
     */
    fun updateCategoryList(list: List<String>) {
        categoryList.clear()
        if (list.isEmpty()) {
            categoryList.addAll(defaultLetters)
        } else {
            categoryList.addAll(list)
        }
        invalidate()
    }

    fun setTypeFace(typeFaceName: String) {
        // No invalidate is called here or in the two colour setters, so the change shows only on
        // the next redraw.
        typeface = FontUtil.createTypeface(context, typeFaceName, true)
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

    fun setTextChooseColor(textChooseColor: Int) {
        this.textChooseColor = textChooseColor
    }
}
