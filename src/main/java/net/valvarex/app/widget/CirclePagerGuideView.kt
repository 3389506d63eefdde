/*
 * Draws a horizontal row of filled circles as a page indicator, one per page, with the checked
 * page painted in its own color. Color, radius, spacing, page count and checked index come from
 * XML attributes, or from defaults when none are given. The fill and checked methods update that
 * state and request a redraw. The measured size is raised to at least what the circles and padding
 * need, and onDraw centers the row inside it.
 */
package net.valvarex.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import net.valvarex.app.R
import net.valvarex.toolkit.UIUtils

class CirclePagerGuideView: View {
    private var pageCount = 1
    private var checkedPosition = 0

    private var defaultColor = Color.parseColor("#D8D8D8")
    private var checkedColor = Color.parseColor("#999999")

    private var pagerRadius = 10f
    private var indicatorPadding = 10f

    private val paint = Paint()


    constructor(context: Context): super(context) {
        initFromAttributes(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet)
            :super(context, attributeSet) {

        initFromAttributes(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int)
            :super(context, attributeSet, defStyleAttr) {

        initFromAttributes(context, attributeSet)
    }


    /**
     * Takes the larger of each given dimension and the minimum the circles need. Example: 3 pages,
     * radius 6, spacing 6, no padding gives a minimum of 48 by 12, so a 100 by 5 request measures
     * as 100 by 12.
     */
    private fun updateMeasuredSize(w: Int, h: Int) {
        var minWidth = getMinWidth()
        var minHeight = getMinHeight()
        if (w > minWidth) {
            minWidth = w
        }
        if (h > minHeight) {
            minHeight = h
        }

        setMeasuredDimension(minWidth, minHeight)
    }

    /**
     * Without attributes, radius and spacing are both 3dp in pixels. With attributes, each XML
     * value overrides its default, and those defaults match the no-attribute case. The paint is
     * configured in both branches.
     */
    private fun initFromAttributes(context: Context, attributeSet: AttributeSet?) {
        if (attributeSet == null) {
            defaultColor = Color.parseColor("#D8D8D8")
            checkedColor = Color.parseColor("#999999")

            pagerRadius = UIUtils.dp2px(context, 3f).toFloat()
            indicatorPadding = pagerRadius
            checkedPosition = 0
            pageCount = 1
        } else {
            val typedArray = context.obtainStyledAttributes(
                attributeSet, R.styleable.CirclePagerGuideView)

            defaultColor = typedArray.getColor(
                R.styleable.CirclePagerGuideView_defaultColor, Color.parseColor("#D8D8D8"))
            checkedColor = typedArray.getColor(
                R.styleable.CirclePagerGuideView_checkedColor, Color.parseColor("#999999"))
            checkedPosition = typedArray.getInt(
                R.styleable.CirclePagerGuideView_checked, 0)
            pageCount = typedArray.getInt(
                R.styleable.CirclePagerGuideView_count, 1)
            pagerRadius = typedArray.getDimensionPixelSize(
                R.styleable.CirclePagerGuideView_pagerRadius,
                UIUtils.dp2px(context, 3f)).toFloat()
            indicatorPadding = typedArray.getDimensionPixelSize(
                R.styleable.CirclePagerGuideView_indicatorPadding,
                UIUtils.dp2px(context, 3f)).toFloat()
            typedArray.recycle()
        }
        paint.isAntiAlias = true
        paint.color = defaultColor
        paint.style = Paint.Style.FILL
    }

    private fun getMinHeight(): Int {
        return (pagerRadius * 2 + this.paddingTop+ this.paddingBottom).toInt()
    }

    /**
     * Counts each circle's diameter, one gap between each pair of neighbours, and the horizontal
     * padding.
     */
    private fun getMinWidth(): Int {
        return ((pagerRadius * 2 * pageCount + indicatorPadding * (pageCount - 1)
                + this.paddingStart +this.paddingEnd).toInt() )
    }

    /**
     * An index outside 0 until pageCount is ignored, but a redraw is still posted.
     */
    fun checked(checkedPosition: Int) {
        if (checkedPosition in 0 until this.pageCount) {
            this.checkedPosition = checkedPosition
        }
        postInvalidate()
    }

    /**
     * The radius changes only when positive and each color only when non-null; the count and
     * position are then handled by the two-argument fill.
     */
    fun fill(count: Int, checkedPosition: Int, radius: Float = 0f,
             defaultColor: Int? = null, checkedColor: Int? = null) {
        if (radius > 0f) {
            pagerRadius = radius
        }
        defaultColor?.let {
            this.defaultColor = defaultColor
        }
        checkedColor?.let {
            this.checkedColor = checkedColor
        }

        fill(count, checkedPosition)
    }

    /**
     * A single page, or none, draws no circles.
     */
    override fun onDraw(canvas: Canvas) {
        if (pageCount <= 1) {
            super.onDraw(canvas)
            return
        }

        val minWidth = getMinWidth()
        val minHeight = getMinHeight()

        val vWidth = measuredWidth
        val vHeight = measuredHeight

        // Integer division centers the row: a width of 100 with a minimum of 48 gives startX 26.
        // When the view is narrower or shorter than needed, the start or top padding is used
        // instead.
        var startX = (vWidth - minWidth) / 2
        var centerY = (vHeight - minHeight) / 2

        if (startX < 0) {
            startX = paddingStart
        }
        if (centerY < 0) {
            centerY = paddingTop
        }

        // one circle per page, the checked one in its own color
        val pageSize = this.pageCount
        val radius = pagerRadius
        for (index in 0 until pageSize) {
            paint.color = if (index == checkedPosition) checkedColor else defaultColor

            // Center of circle index: for index 2, radius 6, spacing 6 and startX 26, this gives
            // 26 + 30 + 12 = 68.
            val x = startX +
                    radius * (2 * index + 1) +
                    indicatorPadding * index

            canvas.drawCircle(x, centerY + radius, radius, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Re-applies the minimum after a size change so the circles always fit.
        updateMeasuredSize(w, h)
    }

    /**
     * Does not invalidate, so new colors show only on the next draw.
     */
    fun setColors(defaultColor: Int?, checkedColor: Int?) {
        defaultColor?.let {
            this.defaultColor = defaultColor
        }
        checkedColor?.let {
            this.checkedColor = checkedColor
        }
    }

    fun fill(count: Int, checkedPosition: Int) {
        // The position is checked against the incoming count when it is positive, otherwise
        // against the current count. This happens before the count itself is updated.
        if (checkedPosition in 0 until (if (count > 0) count else this.pageCount)) {
            this.checkedPosition = checkedPosition
        }
        fill(count)
    }

    fun fill(count: Int) {
        // A zero or negative count keeps the previous page count.
        if (count > 0) {
            pageCount = count
        }

        updateMeasuredSize(width, height)

        postInvalidate()
    }
}
