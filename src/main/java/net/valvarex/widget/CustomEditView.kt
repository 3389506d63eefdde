/*
 * Lays out a row of numeric EditText cells: either one full-width field with a hint (type 0) or
 * itemSize single-digit cells separated by weighted spacers (any other type). Styled XML
 * attributes are read by loadAttributes, and setEditViewParams overrides them later; both end in
 * rebuildCells, which throws away and recreates every cell. Each cell's text watcher switches
 * typeface and size depending on whether the cell is empty, advances focus after a digit, and
 * reports the joined text of all cells to onWatcher. The key and focus listeners share
 * focusedCellEmpty to steer backspace between cells.
 */
package net.valvarex.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.ext.inTypeFace

class CustomEditView : LinearLayout {
    private var backgroundResId: Int = 0
    private var typeFaceNormal: String? = null
    private var typeFaceSelect: String? = null
    private var type: Int = 0
    private var textCursorDrawableId: Int = 0
    private var onWatcher: ((Int, String) -> Unit)? = null

    /**
     * True when the focused cell was empty at the moment it gained focus; cleared as soon as any
     * cell receives text, and read only by handleBackspace.
     */
    private var focusedCellEmpty: Boolean = false

    private var textColor: Int = Color.BLACK
    /**
     * Property initializers run after the LinearLayout super constructor, so context is already
     * available for the sp conversion.
     */
    private var textSize: Int = UIUtils.sp2px(context, 16f)
    private var textSizeSelect: Int = UIUtils.sp2px(context, 16f)
    private var hintColor: Int = Color.GRAY
    private var hintText: String = ""
    /**
     * Used directly as LayoutParams sizes, so the MATCH_PARENT defaults apply until an attribute
     * or setEditViewParams supplies pixels.
     */
    private var itemHeight: Int = LayoutParams.MATCH_PARENT
    private var itemWidth: Int = LayoutParams.MATCH_PARENT
    /**
     * Number of cells built when type is not 0; a value of 0 builds no cells.
     */
    private var itemSize: Int = 1

    /**
     * Holds the cells left to right, without spacers, so list indexes match focus order and
     * getText order.
     */
    private val cells: MutableList<EditText> = mutableListOf()

    constructor(context: Context) : super(context) {
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle) {
        loadAttributes(context, attrs)
    }

    /**
     * Multi-cell mode passes true, which also caps each cell at one character.
     */
    private fun createEditText(width: Int, isSelectAllOnFocus: Boolean = false): EditText {
        return EditText(context).apply {
            setBackgroundResource(backgroundResId)
            gravity = Gravity.CENTER
            inputType = android.text.InputType.TYPE_CLASS_NUMBER
            setTextColor(this@CustomEditView.textColor)
            // The textCursorDrawable setter exists only from API 29, so older devices keep the
            // default cursor.
            if (textCursorDrawableId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                textCursorDrawable = UIUtils.getDrawable(context, textCursorDrawableId)
            }

            if (isSelectAllOnFocus) {
                filters = arrayOf(InputFilter.LengthFilter(1))
                setSelectAllOnFocus(true)
            }

            // Resolves to LinearLayout.LayoutParams, since the class extends LinearLayout.
            layoutParams = LayoutParams(width, itemHeight)
        }
    }

    /**
     * Without attributes every field keeps its default; the TypedArray is recycled in finally even
     * if a lookup throws, and the cells are built in either case.
     */
    private fun loadAttributes(context: Context, attributeSet: AttributeSet?) {
        var it: TypedArray? = null
        try {
            if (attributeSet != null) {
                it = context.obtainStyledAttributes(attributeSet, R.styleable.CustomEditView)
                textColor = it.getColor(R.styleable.CustomEditView_cevTextColor, textColor)
                textSize = it.getDimensionPixelSize(R.styleable.CustomEditView_cevTextSize, textSize)
                textSizeSelect = it.getDimensionPixelSize(R.styleable.CustomEditView_cevTextSelectSize, textSizeSelect)
                hintColor = it.getColor(R.styleable.CustomEditView_cevHintColor, hintColor)
                hintText = it.getString(R.styleable.CustomEditView_cevHint).orEmpty()
                // A missing attribute yields 0, and setBackgroundResource(0) leaves the cell with
                // no background.
                backgroundResId = it.getResourceId(R.styleable.CustomEditView_cevBackgroundResId, 0)
                textCursorDrawableId = it.getResourceId(R.styleable.CustomEditView_cevTextCursorDrawableId, 0)
                itemHeight = it.getDimensionPixelOffset(R.styleable.CustomEditView_cevItemHeight, itemHeight)
                itemWidth = it.getDimensionPixelOffset(R.styleable.CustomEditView_cevItemWidth, itemWidth)
                itemSize = it.getInt(R.styleable.CustomEditView_cevItemSize, itemSize)
                typeFaceNormal = it.getString(R.styleable.CustomEditView_cevTypefaceNormal)
                typeFaceSelect = it.getString(R.styleable.CustomEditView_cevTypefaceSelect)
                type = it.getInt(R.styleable.CustomEditView_cevType, 0)
            }
        } finally {
            it?.recycle()
        }
        rebuildCells()
    }

    /**
     * Cells and child views are removed first, so any text already typed is lost and old listeners
     * go with their discarded EditTexts.
     */
    private fun rebuildCells() {
        cells.clear()
        orientation = HORIZONTAL
        removeAllViews()

        // Only the single-field mode shows hintText and hintColor; only the multi-cell mode gets
        // key and focus listeners.
        if (type == 0) {
            val editText = createEditText(LayoutParams.MATCH_PARENT).apply {
                hint = hintText
                setHintTextColor(hintColor)
            }
            setWatcher(editText)
            addView(editText)
            cells.add(editText)
        } else {
            for (i in 0 until itemSize) {
                val editText = createEditText(itemWidth, true)
                setWatcher(editText)
                setKeyListener(editText)
                setOnFocusChange(editText)
                addView(editText)
                cells.add(editText)

                // Spacers go between cells but not after the last: itemSize 4 gives 3 spacers of
                // weight 1 that share the leftover width equally.
                if (i in 0 until itemSize - 1) {
                    val space = View(context).apply {
                        layoutParams = LayoutParams(0, itemHeight).apply { weight = 1f }
                    }
                    addView(space)
                }
            }
        }
    }

    /**
     * Concatenates every cell in order; cells "3", "7", "" give "37".
     */
    private fun getText(): String = cells.map { it.text }.joinToString("")

    private fun moveFocusToNext() {
        for (i in 0 until cells.size) {
            val current = cells[i]
            // The last cell never passes focus on, and an empty focused cell keeps focus.
            if (current.isFocused && i < cells.size - 1) {
                if (current.text.isEmpty()) {
                    return
                }
                cells[i + 1].requestFocus()
            }
        }
    }

    /**
     * Scans the first itemSize cells for the focused one; if none is focused, index 0 is used.
     */
    private fun handleBackspace() {
        var currentIndex = 0
        for (i in 0 until itemSize) {
            if (cells[i].isFocused) {
                currentIndex = i
                break
            }
        }

        val currentEdit = cells[currentIndex]
        if (currentIndex > 0) {
            val prevIndex = currentIndex - 1
            val prevEdit = cells[prevIndex]
            // At any index above 0 focus moves to the previous cell; only this branch also clears
            // the current cell first.
            if (!focusedCellEmpty && currentEdit.text.isNotEmpty()) {
                currentEdit.setText("")
                prevEdit.requestFocus()
            } else {
                prevEdit.requestFocus()
            }
        } else {
            // The first cell has no predecessor, so backspace there only empties it.
            currentEdit.setText("")
        }
    }

    private fun setKeyListener(editText: EditText) {
        // Runs on key release; returning false lets the EditText still handle the key itself.
        editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP) {
                handleBackspace()
            }
            false
        }
    }

    private fun setOnFocusChange(editText: EditText) {
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Recorded on focus gain so handleBackspace knows whether the cell started out
                // empty.
                focusedCellEmpty = editText.text.toString() == ""
            }
        }
    }

    private fun setWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // An empty cell gets the normal typeface and size; a filled cell gets the select
            // typeface and size and then passes focus on. A size of 0 leaves the current text size
            // unchanged.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.isNullOrEmpty()) {
                    typeFaceNormal?.let { editText.inTypeFace(it) }
                    if (textSize != 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                } else {
                    typeFaceSelect?.let { editText.inTypeFace(it) }
                    if (textSizeSelect != 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect.toFloat())
                    moveFocusToNext()
                    focusedCellEmpty = false
                }

                // Reports the length of the whole joined text, not of this cell: typing 7 after 3
                // in a four-cell view calls onWatcher(2, "37").
                val text = getText()
                onWatcher?.invoke(text.length, text)
            }
        })
    }

    /**
     * A null argument keeps the current value, so typefaces and the watcher can be replaced but
     * never cleared here.
     */
    fun setEditViewParams(
        textColor: Int? = null,
        textSize: Int? = null,
        textSizeSelect: Int? = null,
        hintColor: Int? = null,
        hintText: String? = null,
        textCursorDrawableId: Int? = null,
        backgroundResId: Int? = null,
        itemHeight: Int? = null,
        itemWidth: Int? = null,
        itemSize: Int? = null,
        typeFace: String? = null,
        typeFaceSelect: String? = null,
        type: Int? = null,
        onWatcher: ((Int, String) -> Unit)? = null
    ) {
        textColor?.let { this.textColor = it }
        textSize?.let { this.textSize = it }
        textSizeSelect?.let { this.textSizeSelect = it }
        hintColor?.let { this.hintColor = it }
        hintText?.let { this.hintText = it }
        textCursorDrawableId?.let { this.textCursorDrawableId = it }
        backgroundResId?.let { this.backgroundResId = it }
        itemHeight?.let { this.itemHeight = it }
        itemWidth?.let { this.itemWidth = it }
        itemSize?.let { this.itemSize = it }
        typeFace?.let { this.typeFaceNormal = it }
        typeFaceSelect?.let { this.typeFaceSelect = it }
        type?.let { this.type = it }
        onWatcher?.let { this.onWatcher = it }
        // Always rebuilds, even when only onWatcher changed, so any text already entered is
        // discarded.
        rebuildCells()
    }
}
