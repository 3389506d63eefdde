/*
 * Builds a card holding one centred text label. Each constructor calls initView, which reads the
 * ItemCardView styled attributes into the private fields, falling back to a 10sp text size, white
 * text, zero padding and empty text. It then creates a TypefaceTextView from those values and adds
 * it as a child of the card. The setters afterwards write through to that label, and some also
 * update the stored field, while onSizeChanged keeps the label sized to the card.
 */
package net.valvarex.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import net.valvarex.toolkit.UIUtils

/**
 * 简化使用的卡片布局
 */
class ItemCardView : CardView {

    /**
     * Kotlin runs the property initializers declared below before this constructor body, so
     * initView starts from those default values.
     */
    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context, attributeSet)
    }

    /**
     * Holds pixels, not sp; initView replaces the 0 with 10sp converted through UIUtils.sp2px
     * before reading XML.
     */
    private var textSize: Int = 0
    private var textColor: Int = Color.WHITE
    private var paddingStart = 0
    private var paddingEnd = 0
    private var paddingTop = 0
    private var paddingBottom = 0
    private var text: String = ""
    private var assetOtfName: String? = null

    private var contentTextView: TextView? = null

    fun getContentTextView(): TextView? {
        return contentTextView
    }

    private fun initView(context: Context, attributeSet: AttributeSet?) {
        // Declared outside the try so the finally block can recycle it; it stays null when no
        // attribute set is given, and then every default is kept.
        var typedArray: TypedArray? = null
        try {
            //默认使用10sp
            textSize = UIUtils.sp2px(context, 10f)
            if (attributeSet != null) {
                typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemCardView)
                // Each getter gets the current field as its default, so an attribute left out of
                // the XML keeps the value already set.
                textSize = typedArray.getDimensionPixelSize(
                    R.styleable.ItemCardView_itemTextSize,
                    textSize
                )
                textColor = typedArray.getColor(R.styleable.ItemCardView_itemTextColor, textColor)
                paddingStart = typedArray.getDimensionPixelSize(
                    R.styleable.ItemCardView_itemPaddingStart,
                    paddingStart
                )
                paddingEnd = typedArray.getDimensionPixelSize(
                    R.styleable.ItemCardView_itemPaddingEnd,
                    paddingEnd
                )
                paddingTop = typedArray.getDimensionPixelSize(
                    R.styleable.ItemCardView_itemPaddingTop,
                    paddingTop
                )
                paddingBottom = typedArray.getDimensionPixelSize(
                    R.styleable.ItemCardView_itemPaddingBottom,
                    paddingBottom
                )
                // getString gives null for an unset attribute; the text falls back to an empty
                // string, while the font name may stay null.
                text = typedArray.getString(R.styleable.ItemCardView_itemText) ?: ""
                assetOtfName =
                    typedArray.getString(R.styleable.ItemCardView_itemAssetOtfName)
            }
        } finally {
            typedArray?.recycle()
        }
        // The label fills the card and centres its text both as a child of the card and inside
        // itself.
        contentTextView = TypefaceTextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
                .also {
                    it.gravity = Gravity.CENTER
                }
            setTextColor(textColor)
            // textSize already holds pixels, so the unit must be PX; passing it as sp would scale
            // it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ItemCardView.textSize.toFloat())
            gravity = Gravity.CENTER
            setText(this@ItemCardView.text)
            setPadding(
                this@ItemCardView.paddingStart,
                this@ItemCardView.paddingTop,
                this@ItemCardView.paddingEnd,
                this@ItemCardView.paddingBottom
            )
            // A null or unloadable asset name leaves the label with its current typeface, because
            // TypefaceTextView only applies a font that loaded.
            updateNormalTypeface(this@ItemCardView.assetOtfName)
        }
        addView(contentTextView)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replaces the centred MATCH_PARENT params with the exact new size, so a 300x120 card
        // gives its label 300x120 pixels.
        contentTextView?.layoutParams = FrameLayout.LayoutParams(w, h)
    }

    fun setText(text: CharSequence?) {
        val textContent = text?.toString() ?: ""
        this.text = textContent
        contentTextView?.text = textContent
    }

    fun setTextGravity(gravity: Int) {
        contentTextView?.gravity = gravity
    }

    fun setTextColor(color: Int) {
        textColor = color
        contentTextView?.setTextColor(textColor)
    }

    /**
     * The field keeps pixels while the label receives the raw value, because
     * TextView.setTextSize(float) reads its argument as sp.
     */
    fun setTextSize(textSizeSp: Float) {
        textSize = UIUtils.sp2px(context, textSizeSp)
        contentTextView?.setTextSize(textSizeSp)
    }

    /**
     * Only the label's padding changes; the padding fields read from XML keep their old values.
     */
    fun setTextPadding(l: Int, t: Int, r: Int, b: Int) {
        contentTextView?.setPadding(l, t, r, b)
    }
}
