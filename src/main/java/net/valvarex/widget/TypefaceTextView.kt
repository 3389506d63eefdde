/*
 * Lets a text view show fonts loaded from the app's assets, with one font for the normal state and
 * optionally another for the selected state. The constructors read both asset names from styled
 * attributes, remember the typeface the view started with, and apply the normal font at once.
 * setSelected then swaps fonts and loads the selected one on first use. All loading goes through
 * loadTypeface, which checks a cache in the companion object before reading the asset, so all
 * instances share a font once it has loaded.
 */
package net.valvarex.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import net.valvarex.toolkit.log.LogUtils

/**
 * 字体Textview(通过Asset加载)
 */
open class TypefaceTextView : AppCompatTextView {
    companion object {
        /**
         * 缓存，会导致更多内存占用，但是渲染更快
         * asset name => typeface
         */
        private val typefaceCache: MutableMap<String, Typeface> = mutableMapOf()

        fun getTypeface(assetOtfName: String?): Typeface? {
            // Null and empty names skip the cache and return null.
            return if (assetOtfName?.isNotEmpty() == true) {
                typefaceCache[assetOtfName]
            } else {
                null
            }
        }

        fun putTypeface(assetOtfName: String?, typeface: Typeface) {
            // Unlike getTypeface this takes an empty name; loadTypeface filters those out before
            // calling.
            if (assetOtfName == null) {
                return
            }
            typefaceCache[assetOtfName] = typeface
        }
    }

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initAttributes(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initAttributes(context, attributeSet)
    }

    /**
     * 默认的字体
     */
    var assetOtfName: String? = null
        private set

    /**
     * 选中的字体
     */
    var assetOtfNameSelected: String? = null
        private set

    /**
     * 默认的字体
     */
    var normalTypeface: Typeface? = null
        private set

    /**
     * 选中的字体
     */
    var selectedTypeface: Typeface? = null
        private set

    /**
     * 初始化时的字体
     */
    private var defaultTypeface: Typeface? = null

    /**
     * 加载typeface
     */
    private fun loadTypeface(assetOtfName: String?): Typeface? {
        // On a cache miss the font is read from the asset manager; any exception, such as a
        // missing file, is logged and yields null so the view keeps working.
        var typeface = getTypeface(assetOtfName)
        if (typeface == null) {
            typeface = try {
                Typeface.createFromAsset(context.assets, assetOtfName)
            } catch (e: Exception) {
                LogUtils.DEBUG.e("TypefaceTextView", "无法设置字体, name=${assetOtfName}, e=$e")
                null
            }
            // Only successful loads under a non-empty name are cached, so a name that failed is
            // tried again on the next call.
            if (assetOtfName?.isNotEmpty() == true && typeface != null) {
                putTypeface(assetOtfName, typeface)
            }
        }
        return typeface
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        var typedArray: TypedArray? = null
        try {
            if (attributeSet != null) {
                typedArray = context.obtainStyledAttributes(
                    attributeSet,
                    R.styleable.TypefaceTextView
                )
                assetOtfName = typedArray?.getString(
                    R.styleable.TypefaceTextView_ttvAssetOtfName
                )
                assetOtfNameSelected = typedArray?.getString(
                    R.styleable.TypefaceTextView_ttvAssetOtfNameSelected
                )
            }
        } finally {
            typedArray?.recycle()
        }
        // Read before any asset font is applied, so it holds the typeface set by the theme or XML
        // style; setSelected falls back to it.
        defaultTypeface = typeface
        // A null result leaves the current typeface as it is.
        normalTypeface = loadTypeface(assetOtfName)
        normalTypeface?.let {
            setTypeface(it)
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            // Loaded on the first selection and then kept until updateSelectedTypeface replaces
            // it.
            if (selectedTypeface == null) {
                selectedTypeface = loadTypeface(assetOtfNameSelected)
            }
            selectedTypeface?.let { setTypeface(it) }
        } else {
            if (normalTypeface == null) {
                normalTypeface = loadTypeface(assetOtfName)
            }
            // If no normal font loaded but a selected font exists, the starting typeface is
            // restored; if neither exists, nothing changes.
            normalTypeface?.let { setTypeface(it) } ?: selectedTypeface?.let { setTypeface(defaultTypeface) }
        }
    }

    /**
     * 更新非选中的typeface
     */
    fun updateNormalTypeface(assetOtfName: String?) {
        this.assetOtfName = assetOtfName
        normalTypeface = loadTypeface(assetOtfName)
        // While the view is selected, the new normal font is only stored and shows once the view
        // is deselected.
        if (!isSelected) {
            normalTypeface?.let { setTypeface(it) }
        }
    }

    /**
     * 更新选中的typeface
     */
    fun updateSelectedTypeface(assetOtfName: String?) {
        this.assetOtfNameSelected = assetOtfName
        // Loads again even for an unchanged name; the cache makes repeated loads of a good font
        // cheap.
        selectedTypeface = loadTypeface(assetOtfName)
        if (isSelected) {
            selectedTypeface?.let { setTypeface(it) }
        }
    }
}
