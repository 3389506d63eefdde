/*
 * Builds and configures an Android Dialog from a shared layout in one of two modes: a tappable
 * string list shown in a RecyclerView, or a title with a message or custom view above cancel and
 * confirm buttons, plus an optional close icon. Builder setters only record values. create()
 * inflates the layout and applies DialogSetting styling first, then the builder's own values, then
 * further DialogSetting overrides, so later steps win when two of them set the same view property.
 * Clicks go to OnDialogClickListener, whose Boolean result decides dismissal, or else to a plain
 * DialogInterface.OnClickListener. ParamWrap can fix the message area size.
 */
package net.valvarex.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.R
import net.valvarex.widget.ext.inTypeFace
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import net.valvarex.widget.setting.DialogSetting

/**
 * Button layout modes stored in Builder.buttonLayoutType. Only BTN_TYPE_COLORFUL changes how
 * create() styles the buttons, and setButtonLayoutDrawableRes is the only setter that switches to
 * it.
 */
object DzCommonDialog {
    const val BTN_TYPE_NORMAL = 0
    const val BTN_TYPE_COLORFUL = 1

    /**
     * Collects options in mutable fields and builds a new Dialog on every create() call. Fields
     * are read at that time, so setter order does not matter, but items grows with each setItems
     * call and is never cleared.
     */
    class Builder(private val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var leftButtonText: String? = null
        private var rightButtonText: String? = null
        /**
         * When set, this listener takes precedence over listener for the cancel, confirm and close
         * buttons. Item taps in list mode go only to listener.
         */
        private var dialogListener: OnDialogClickListener? = null
        /**
         * Receives button clicks as the negative DialogInterface.BUTTON_* constants and list taps
         * as the zero-based item position, so the two never overlap. setItems overwrites whatever
         * setListener stored here.
         */
        private var listener: DialogInterface.OnClickListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null
        private var commonView: View? = null
        /**
         * Controls both whether the close icon is visible and whether onCloseClick reacts at all.
         */
        private var closeable: Boolean = false
        private var buttonLayoutType: Int = 0
        /**
         * 0f means unset: list rows then use 16 sp and the message keeps the layout's own size.
         */
        private var contentTextSize: Float = 0f
        /**
         * Theme attribute id of a compound drawable for the cancel button; 0 means no drawable. It
         * is resolved with getDrawableByAttr even when dialogSetting.isAttrId is false.
         */
        private var cancelDrawableAttrId: Int = 0
        private var cancelable: Boolean = true
        /**
         * Besides showing or hiding the cancel button, this decides whether confirm dismisses the
         * dialog when no dialogListener is set.
         */
        private var cancelButtonEnable = true
        private var showContent = true
        private var titleGravity = Gravity.CENTER
        private var contentGravity = Gravity.START
        /**
         * Int.MAX_VALUE marks a button color as not set, because create() compares against it
         * before overriding the text color. confirmButtonColor follows the same rule.
         */
        private var cancelButtonColor: Int = Int.MAX_VALUE
        private var confirmButtonColor: Int = Int.MAX_VALUE
        /**
         * Read only in message mode without a custom view.
         */
        private var paramWrap: ParamWrap? = null
        /**
         * Background resources for the colorful button mode, where -1 means none for that side.
         * The Int.MAX_VALUE default never reaches that branch, because only the setter enables the
         * colorful mode and the setter also assigns both ids.
         */
        private var leftButtonResId: Int = Int.MAX_VALUE
        private var rightButtonResId: Int = Int.MAX_VALUE
        /**
         * A non-empty list switches create() into list mode, which hides the message, the custom
         * view and the buttons.
         */
        private val items = mutableListOf<String>()
        private var cancelDrawableGravity = Gravity.LEFT
        private var dividerShow = true
        /**
         * Starts as the shared setting from DialogUtils and can be replaced by setDialogSetting.
         * Colors and drawables are resolved through it, either as theme attributes or as plain
         * resources depending on isAttrId.
         */
        private var dialogSetting = DialogUtils.getDialogSetting()
        private var contentTextColor: Int = 0
        /**
         * Set by setContentTextColor so that create() keeps the caller's color instead of
         * resolving it again from dialogSetting.
         */
        private var contentTextColorSet = false

        /**
         * Resolves a default content color at construction. create() resolves it again, so a
         * DialogSetting passed later still takes effect unless a color was set explicitly.
         */
        init {
            contentTextColor = resolveColor(dialogSetting.contentTextColorResId)
        }

        /**
         * With dialogListener set, listener is skipped and the dialog closes only if
         * dialogListener returns true. Otherwise listener, if any, receives BUTTON_NEGATIVE and
         * the dialog always closes.
         */
        private fun onCancelClick(builder: Builder, dialog: Dialog, view: View?) {
            val dialogListener = builder.dialogListener
            if (null != dialogListener) {
                if (dialogListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)) {
                    dialog.dismiss()
                }
                return
            }
            builder.listener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            dialog.dismiss()
        }

        /**
         * Uses the same precedence as onCancelClick with BUTTON_POSITIVE. Without a
         * dialogListener, however, the dialog closes only while cancelButtonEnable is true, so a
         * confirm-only dialog stays open after listener runs.
         */
        private fun onConfirmClick(builder: Builder, dialog: Dialog, view: View?) {
            val dialogListener = builder.dialogListener
            if (null != dialogListener) {
                if (dialogListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE)) {
                    dialog.dismiss()
                }
            } else {
                builder.listener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                if (builder.cancelButtonEnable) dialog.dismiss()
            }
        }

        /**
         * Does nothing unless closeable is true. Otherwise it dispatches BUTTON_NEUTRAL with the
         * same dialogListener-first precedence as the cancel button.
         */
        private fun onCloseClick(builder: Builder, dialog: Dialog, v: View) {
            val dialogListener = builder.dialogListener
            if (null != dialogListener && builder.closeable) {
                if (dialogListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)) {
                    dialog.dismiss()
                }
            } else if (builder.closeable) {
                builder.listener?.onClick(dialog, DialogInterface.BUTTON_NEUTRAL)
                dialog.dismiss()
            }
        }

        // Caps the content scroll view at the height of the maximum visible item count.
        private fun limitScrollHeight(content: TextView, builder: Builder, view: ScrollView) {
            // Worked example: itemMaxShowSize 5 and itemHeightDp 48 pass 240 to UIUtils.dp2px. If
            // the measured message is at least that tall, the scroll view height is fixed to that
            // value; otherwise its height is left untouched.
            val textHeight = content.measuredHeight.toFloat()
            val maxHeight = dialogSetting.itemMaxShowSize * dialogSetting.itemHeightDp
            val valuePx = UIUtils.dp2px(
                builder.context,
                maxHeight
            )
            if (textHeight >= valuePx) {
                UIUtils.setViewHeight(view, valuePx.toInt())
            }
        }

        /**
         * Picks theme attribute lookup or direct resource lookup from dialogSetting.isAttrId, so
         * every color id in the current DialogSetting must be of the matching kind.
         */
        private fun resolveColor(colorResId: Int): Int {
            return if (dialogSetting.isAttrId) UIUtils.getColorByAttr(context, colorResId)
            else UIUtils.getColor(context, colorResId)
        }

        /**
         * Drawable counterpart of resolveColor, using the same isAttrId switch.
         */
        private fun resolveDrawable(resId: Int): Drawable {
            return if (dialogSetting.isAttrId) UIUtils.getDrawableByAttr(context, resId)
            else UIUtils.getDrawable(context, resId)
        }

        /**
         * Inflates a fresh layout on each call, so repeated calls yield separate dialogs that
         * share this builder's state. A commonView can sit in only one of them, because each call
         * moves it into the newest dialog.
         */
        fun create(): Dialog {
            val inflater = LayoutInflater.from(context)
            // Inflated without a parent; the dialog hosts it through setContentView.
            val commonLayout = inflater.inflate(R.layout.dz_dialog_common, null)
            val titleTextView: TextView = commonLayout.findViewById(R.id.dialog_title_id)
            val contentTextView: TextView = commonLayout.findViewById(R.id.dialog_content_text_id)
            val cancelButton: TextView = commonLayout.findViewById(R.id.dialog_cancel_id)
            val confirmButton: TextView = commonLayout.findViewById(R.id.dialog_confirm_id)
            val closeButton: ImageView = commonLayout.findViewById(R.id.dialog_close_id)
            val cancelLayout: View = commonLayout.findViewById(R.id.dialog_cancel_layout_id)
            val confirmLayout: View = commonLayout.findViewById(R.id.dialog_confirm_layout_id)
            val divideView: View = commonLayout.findViewById(R.id.dialog_divide_id)
            val divideView2: View = commonLayout.findViewById(R.id.dialog_divide2_id)
            val scrollView: ScrollView = commonLayout.findViewById(R.id.dialog_content_scroll_id)
            val recyclerView: RecyclerView = commonLayout.findViewById(R.id.dialog_recycler_id)
            val buttonLayout: View = commonLayout.findViewById(R.id.dialog_button_layout_id)
            val contentContainer: FrameLayout = commonLayout.findViewById(R.id.dialog_content_container_id)
            val contentLayout: View = commonLayout.findViewById(R.id.dialog_content_root_id)

            // Each DialogSetting value that is 0 or null leaves the layout's own default in place.
            if (dialogSetting.backgroundResId != 0) {
                commonLayout.setBackgroundResource(dialogSetting.backgroundResId)
            }
            if (dialogSetting.titleColorResId != 0) {
                titleTextView.setTextColor(resolveColor(dialogSetting.titleColorResId))
            }
            if (dialogSetting.contentTextColorResId != 0 && !contentTextColorSet) {
                contentTextColor = resolveColor(dialogSetting.contentTextColorResId)
            }
            if (dialogSetting.cancelTextColorResId != 0) {
                cancelButton.setTextColor(resolveColor(dialogSetting.cancelTextColorResId))
            }
            if (dialogSetting.confirmTextColorResId != 0) {
                confirmButton.setTextColor(resolveColor(dialogSetting.confirmTextColorResId))
            }
            if (dialogSetting.dividerColorResId != 0) {
                divideView.setBackgroundColor(resolveColor(dialogSetting.dividerColorResId))
            }
            if (dialogSetting.dividerVColorResId != 0) {
                divideView2.setBackgroundColor(resolveColor(dialogSetting.dividerVColorResId))
            }
            if (dialogSetting.closeIconResId != 0) {
                closeButton.setImageDrawable(resolveDrawable(dialogSetting.closeIconResId))
            }
            // Re-anchors the close icon to the top-start corner of the background view. False or
            // null keeps the layout's placement, and nothing changes if the icon's params are not
            // ConstraintLayout params.
            dialogSetting.isCloseOnLeft?.let {
                if (it) {
                    (closeButton.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        startToStart = R.id.dialog_background_id
                        endToEnd = ConstraintLayout.LayoutParams.UNSET
                        topToTop = R.id.dialog_background_id
                    }
                }
            }

            dialogSetting.titleTextSizeSp?.let {
                titleTextView.textSize = it.toFloat()
            }
            dialogSetting.titleTypeFace?.let {
                titleTextView.inTypeFace(it)
            }
            dialogSetting.contentTypeFace?.let {
                contentTextView.inTypeFace(it)
            }
            // The confirm typeface is applied to both buttons; contentTypeFace never reaches them.
            dialogSetting.confirmTypeFace?.let {
                confirmButton.inTypeFace(it)
                cancelButton.inTypeFace(it)
            }
            dialogSetting.confirmTypeFace?.let {
                cancelButton.inTypeFace(it)
            }

            // An empty or null title is set to GONE, so it takes no space in the layout.
            if (!TextUtils.isEmpty(title)) {
                titleTextView.text = title
                titleTextView.visibility = View.VISIBLE
            } else {
                titleTextView.visibility = View.GONE
            }
            // The builder's gravity is applied first, so a DialogSetting titleGravity overrides
            // it.
            titleTextView.gravity = titleGravity
            dialogSetting.titleGravity?.let {
                titleTextView.gravity = it.toInt()
            }
            // titlePaddingStart is used for both left and right padding. titlePaddingTop then
            // keeps those sides and replaces only the top.
            dialogSetting.titlePaddingStart?.let {
                titleTextView.setPadding(it.toInt(), titleTextView.paddingTop, it.toInt(), titleTextView.paddingBottom)
            }
            dialogSetting.titlePaddingTop?.let {
                titleTextView.setPadding(titleTextView.paddingStart, it.toInt(), titleTextView.paddingEnd, titleTextView.paddingBottom)
            }

            // Cancelable state and the dismiss listener are fixed at this point, so setter calls
            // made after create() do not reach this dialog.
            val dialog = Dialog(context, android.R.style.Theme_Material_Dialog)
            dialog.setContentView(commonLayout)
            dialog.setOnDismissListener(dismissListener)
            dialog.setCancelable(cancelable)
            // Builds the dialog before DialogUtils.setDialogWidth adjusts its window using the
            // configured margin.
            dialog.create()

            DialogUtils.setDialogWidth(context, dialog.window, dialogSetting.dialogMarginDp)

            if (items.isNotEmpty()) {
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                // Builds each row by adding a new TextView to the adapter's item view, only when
                // that view is a ViewGroup. Row height equals itemHeightDp, so the height cap
                // below lines up with whole rows.
                val itemBind = { view: View, item: String, position: Int ->
                    val textView = TextView(context)
                    textView.textSize = if (contentTextSize == 0f) 16F else contentTextSize
                    textView.setTextColor(resolveColor(dialogSetting.itemTextColorResId))
                    val dp10 = UIUtils.dp2px(context, 10f)
                    textView.gravity = Gravity.CENTER_VERTICAL
                    textView.setPadding(dp10 * 2, 0, dp10, 0)
                    textView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        UIUtils.dp2px(context, dialogSetting.itemHeightDp)
                    )
                    textView.text = item
                    textView.setOnClickListener {
                        // Reports the tapped position rather than a button constant, then always
                        // closes. dialogListener is not consulted for list taps.
                        listener?.onClick(dialog, position)
                        dialog.dismiss()
                    }

                    dialogSetting.contentTypeFace?.let {
                        textView.inTypeFace(it)
                    }

                    if (view is ViewGroup) view.addView(textView)
                }
                val realAdapter = AbsRecyclerAdapterKt(context, 0, items, itemBind)
                recyclerView.adapter = realAdapter
                // Example: 8 items with itemMaxShowSize 5 cap the list at 5 row heights and the
                // rest scroll. With 5 or fewer items the list keeps its own height.
                if (items.size > dialogSetting.itemMaxShowSize) {
                    val valuePx = UIUtils.dp2px(context, dialogSetting.itemMaxShowSize * dialogSetting.itemHeightDp)
                    UIUtils.setViewHeight(recyclerView, valuePx)
                }
                // List mode hides the whole button area, so no button click handlers are attached
                // in this branch.
                scrollView.visibility = View.GONE
                buttonLayout.visibility = View.GONE
                divideView.visibility = View.GONE
                contentContainer.visibility = View.GONE
            } else {
                recyclerView.visibility = View.GONE
                buttonLayout.visibility = View.VISIBLE
                // INVISIBLE, unlike GONE, keeps the divider's space when it is hidden.
                divideView.visibility = if (dividerShow) View.VISIBLE else View.INVISIBLE

                // A custom view replaces the message: the scroll view is removed from layout and
                // the container is shown.
                if (null != commonView) {
                    scrollView.visibility = View.GONE
                    contentContainer.visibility = View.VISIBLE
                    // A View can have only one parent, so it is detached from any earlier one,
                    // such as a dialog from a previous create(), before addView.
                    val parent = commonView?.parent
                    if (parent is ViewGroup) {
                        parent.removeView(commonView)
                    }
                    contentContainer.addView(commonView)
                    // Without margin, the content root loses its gone top margin and vertical
                    // padding and the container loses all padding, so the custom view reaches the
                    // edges. Otherwise only the bottom padding is removed.
                    if (dialogSetting.isCustomViewWithoutMargin) {
                        (contentLayout.layoutParams as ConstraintLayout.LayoutParams).goneTopMargin = 0
                        contentLayout.setPadding(contentLayout.paddingStart, 0, contentLayout.paddingRight, 0)
                        contentContainer.setPadding(0, 0, 0, 0)
                    } else {
                        contentLayout.setPadding(contentLayout.paddingStart, contentLayout.paddingTop, contentLayout.paddingRight, 0)
                    }
                } else {
                    dialogSetting.contentPaddingSide?.let {
                        scrollView.setPadding(it.toInt(), scrollView.paddingTop, it.toInt(), scrollView.paddingBottom)
                    }
                    scrollView.visibility = View.VISIBLE
                    contentContainer.visibility = View.GONE
                    // A two-argument ParamWrap fixes the scroll view size. In every other case the
                    // height is capped after layout by limitScrollHeight.
                    if (paramWrap != null && paramWrap!!.paramType == 0) {
                        scrollView.layoutParams = FrameLayout.LayoutParams(
                            paramWrap!!.dialogWidth,
                            paramWrap!!.dialogHeight
                        )
                    } else {
                        // Posted so that the message text has been measured before its height is
                        // compared.
                        scrollView.post {
                            limitScrollHeight(contentTextView, this, scrollView)
                        }
                    }
                    if (message != null) {
                        // Only treat the message as HTML when it contains a closing tag.
                        if (message!!.contains("<")) {
                            // Example: "a < b" contains "<" but no "</" and stays plain text,
                            // while "<b>hi</b>" goes through UIUtils.fromHtml.
                            if (message!!.contains("</")) {
                                val htmlText = UIUtils.fromHtml(message!!)
                                contentTextView.text = htmlText
                            } else {
                                contentTextView.text = message
                            }
                        } else {
                            contentTextView.text = message
                        }
                    }
                    // Size follows the same order as the title: builder contentTextSize first,
                    // then DialogSetting contentTextSizeSp overrides it.
                    contentTextView.gravity = contentGravity
                    if (contentTextSize != 0f) {
                        contentTextView.textSize = contentTextSize
                    }
                    dialogSetting.contentTextSizeSp?.let {
                        contentTextView.textSize = it.toFloat()
                    }
                    contentTextView.setTextColor(contentTextColor)
                    // showContent applies only in this branch; with a custom view the content
                    // root's visibility is not changed here.
                    contentLayout.visibility = if (showContent) View.VISIBLE else View.GONE
                }

                // Empty or null texts keep the layout's default button labels.
                if (!TextUtils.isEmpty(leftButtonText)) {
                    cancelButton.text = leftButtonText
                }
                if (!TextUtils.isEmpty(rightButtonText)) {
                    confirmButton.text = rightButtonText
                }
                if (cancelButtonEnable) {
                    cancelLayout.visibility = View.VISIBLE
                    divideView2.visibility = View.VISIBLE
                } else {
                    cancelLayout.visibility = View.GONE
                    divideView2.visibility = View.GONE
                    // With the cancel button gone, the confirm button's right margin is cleared so
                    // no gap remains on its right. This applies only when its params are
                    // FrameLayout params.
                    val params = confirmButton.layoutParams as? FrameLayout.LayoutParams
                    if (params != null) {
                        params.rightMargin = 0
                        confirmButton.layoutParams = params
                    }
                }
                // Example: setButtonLayoutDrawableRes(a, -1) gives only the cancel side a
                // background, keeps the horizontal divider and hides the vertical one. With both
                // ids set, the horizontal divider becomes INVISIBLE too. Each button's own
                // background is made transparent so the layout drawable shows through.
                if (buttonLayoutType == BTN_TYPE_COLORFUL) {
                    if (leftButtonResId != -1) {
                        cancelButton.setBackgroundColor(UIUtils.getColor(context, android.R.color.transparent))
                        cancelLayout.setBackgroundResource(leftButtonResId)
                    }
                    if (rightButtonResId != -1) {
                        confirmButton.setBackgroundColor(UIUtils.getColor(context, android.R.color.transparent))
                        confirmLayout.setBackgroundResource(rightButtonResId)
                        // White confirm text can still be replaced by confirmButtonColor below.
                        confirmButton.setTextColor(Color.WHITE)
                    }
                    if (leftButtonResId != -1 && rightButtonResId != -1) {
                        divideView.visibility = View.INVISIBLE
                    }
                    divideView2.visibility = View.GONE
                }
                // Applied after DialogSetting and colorful styling, so an explicit builder color
                // wins.
                if (cancelButtonColor != Int.MAX_VALUE) {
                    cancelButton.setTextColor(cancelButtonColor)
                }
                if (0 != cancelDrawableAttrId) {
                    UIUtils.setViewWidth(cancelButton, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val drawable = UIUtils.getDrawableByAttr(context, cancelDrawableAttrId)
                    // TOP, BOTTOM and END place the drawable on that side. Any other value,
                    // including the default Gravity.LEFT and Gravity.START, puts it on the left.
                    when (cancelDrawableGravity) {
                        Gravity.TOP -> cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                        Gravity.BOTTOM -> cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
                        Gravity.END -> cancelButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                        else -> cancelButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                    }
                }

                // Handlers capture this builder and read its listeners at click time, so later
                // setter calls change what an open dialog does when clicked.
                cancelButton.setOnClickListener { view -> onCancelClick(this, dialog, view) }

                if (confirmButtonColor != Int.MAX_VALUE) {
                    confirmButton.setTextColor(confirmButtonColor)
                }
                confirmButton.setOnClickListener { view -> onConfirmClick(this, dialog, view) }

                // The close handler is attached only when closeable is true, matching the check
                // inside onCloseClick.
                if (closeable) {
                    closeButton.setOnClickListener { v -> onCloseClick(this, dialog, v) }
                    closeButton.visibility = View.VISIBLE
                } else {
                    closeButton.visibility = View.GONE
                }
            }

            // These DialogSetting overrides run in both modes and after the builder's choices, so
            // they win over setDividerShow and the colorful divider rules.
            dialogSetting.cancelResourceId?.let {
                cancelButton.setBackgroundResource(it.toInt())
            }
            dialogSetting.confirmResourceId?.let {
                confirmButton.setBackgroundResource(it.toInt())
            }
            // Custom backgrounds on both buttons remove both dividers, unless the explicit divider
            // flags below turn them back on.
            if (dialogSetting.cancelResourceId != null && dialogSetting.confirmResourceId != null) {
                divideView.visibility = View.GONE
                divideView2.visibility = View.GONE
            }
            // The explicit divider flags run last of all, so they decide the final divider
            // visibility whenever they are non-null.
            dialogSetting.isHorizontalDividerShow?.let {
                divideView.visibility = if (it) View.VISIBLE else View.GONE
            }
            dialogSetting.isVerticalDividerShow?.let {
                divideView2.visibility = if (it) View.VISIBLE else View.GONE
            }
            // Mutates the existing layoutParams; the dialog has not been shown yet, so the new
            // height is read at its first layout.
            dialogSetting.buttonHeight?.let {
                cancelButton.layoutParams.height = it.toInt()
                confirmButton.layoutParams.height = it.toInt()
            }

            dialogSetting.buttonPaddingSide?.let {
                buttonLayout.setPadding(it.toInt(), buttonLayout.paddingTop, it.toInt(), buttonLayout.paddingBottom)
            }
            // The gap is split evenly: buttonPaddingBetween 24 gives 12 end padding on the cancel
            // side and 12 start padding on the confirm side. An odd value loses one to integer
            // division.
            dialogSetting.buttonPaddingBetween?.let {
                cancelLayout.setPadding(cancelLayout.paddingStart, cancelLayout.paddingTop, it.toInt() / 2, cancelLayout.paddingBottom)
                confirmLayout.setPadding(it.toInt() / 2, confirmLayout.paddingTop, confirmLayout.paddingEnd, confirmLayout.paddingBottom)
            }
            // setMargins replaces all four margins, so this also clears any side margins on both
            // buttons, including the confirm button's right margin.
            dialogSetting.buttonPaddingBottom?.let {
                (cancelButton.layoutParams as? FrameLayout.LayoutParams)?.setMargins(0, 0, 0, it.toInt())
                (confirmButton.layoutParams as? FrameLayout.LayoutParams)?.setMargins(0, 0, 0, it.toInt())
            }
            dialogSetting.buttonTextSizeSp?.let {
                cancelButton.textSize = it.toFloat()
                confirmButton.textSize = it.toFloat()
            }

            // The window decor is made transparent so that only the inflated layout's background,
            // including any DialogSetting backgroundResId, is drawn.
            val window = dialog.window
            window?.decorView?.apply {
                val colorBackground = this@Builder.context.resources.getColor(android.R.color.transparent)
                setBackgroundColor(colorBackground)
            }

            return dialog
        }

        /**
         * Passing -1 for both ids stores them but keeps the current layout type. Any other pair
         * switches to BTN_TYPE_COLORFUL, and a later call with two -1 values does not switch back.
         */
        fun setButtonLayoutDrawableRes(leftResRes: Int, rightResId: Int): Builder {
            leftButtonResId = leftResRes
            rightButtonResId = rightResId
            if (leftResRes == -1 && rightResId == -1) {
                return this
            }
            buttonLayoutType = BTN_TYPE_COLORFUL
            return this
        }

        fun setCancelButtonColor(color: Int): Builder {
            cancelButtonColor = color
            return this
        }

        fun setCancelButtonEnable(cancelButtonEnable: Boolean): Builder {
            this.cancelButtonEnable = cancelButtonEnable
            return this
        }

        fun setCancelDrawableAttrId(resourceId: Int, gravity: Int): Builder {
            cancelDrawableAttrId = resourceId
            cancelDrawableGravity = gravity
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCloseable(closeable: Boolean): Builder {
            this.closeable = closeable
            return this
        }

        fun setCommonView(commonView: View?): Builder {
            this.commonView = commonView
            return this
        }

        fun setConfirmButtonColor(color: Int): Builder {
            confirmButtonColor = color
            return this
        }

        fun setContentGravity(contentGravity: Int): Builder {
            this.contentGravity = contentGravity
            return this
        }

        /**
         * Takes a color value, not a resource id, and marks it explicit so that create() will not
         * replace it.
         */
        fun setContentTextColor(contentTextColor: Int): Builder {
            this.contentTextColor = contentTextColor
            contentTextColorSet = true
            return this
        }

        fun setContentTextSize(contentTextSize: Float): Builder {
            this.contentTextSize = contentTextSize
            return this
        }

        fun setDialogListener(dialogListener: OnDialogClickListener?): Builder {
            this.dialogListener = dialogListener
            return this
        }

        /**
         * A null setting is ignored and the current one is kept.
         */
        fun setDialogSetting(dialogSetting: DialogSetting?): Builder {
            if (dialogSetting == null) return this
            this.dialogSetting = dialogSetting
            return this
        }

        fun setDividerShow(dividerShow: Boolean): Builder {
            this.dividerShow = dividerShow
            return this
        }

        /**
         * Reads a string-array resource and delegates to the list overload, which also replaces
         * the listener.
         */
        fun setItems(itemsRes: Int, listener: DialogInterface.OnClickListener?): Builder {
            val items = context.resources.getStringArray(itemsRes)
            return setItems(items.toList(), listener)
        }

        fun setLeftButton(textResId: Int): Builder {
            leftButtonText = context.resources.getString(textResId)
            return this
        }

        fun setListener(listener: DialogInterface.OnClickListener?): Builder {
            this.listener = listener
            return this
        }

        fun setMessage(textResId: Int): Builder {
            message = context.resources.getString(textResId)
            return this
        }

        fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?): Builder {
            this.dismissListener = dismissListener
            return this
        }

        fun setParamWrap(paramWrap: ParamWrap?): Builder {
            this.paramWrap = paramWrap
            return this
        }

        fun setRightButton(textResId: Int): Builder {
            rightButtonText = context.resources.getString(textResId)
            return this
        }

        fun setShowContent(showContent: Boolean): Builder {
            this.showContent = showContent
            return this
        }

        fun setTitle(textResId: Int): Builder {
            title = context.resources.getString(textResId)
            return this
        }

        fun setTitleGravity(titleGravity: Int): Builder {
            this.titleGravity = titleGravity
            return this
        }

        /**
         * Builds a new dialog through create() and shows it, so each call produces another dialog.
         */
        fun show(): Dialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        fun setLeftButton(leftText: String?): Builder {
            leftButtonText = leftText
            return this
        }

        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setRightButton(rightText: String?): Builder {
            rightButtonText = rightText
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        /**
         * Appends rather than replaces, so two calls produce one combined list. The listener
         * replaces any earlier one, including one from setListener.
         */
        fun setItems(items: List<String>, listener: DialogInterface.OnClickListener?): Builder {
            this.items.addAll(items)
            this.listener = listener
            return this
        }
    }

    /**
     * Size hint for the message scroll view. The two-argument constructor sets paramType 0, which
     * create() uses to apply dialogWidth and dialogHeight directly. The no-argument one sets
     * paramType 1, so create() ignores its sizes and caps the height after layout instead.
     */
    class ParamWrap {
        val dialogHeight: Int

        val dialogWidth: Int

        val paramType: Int

        constructor(dialogWidth: Int, dialogHeight: Int) {
            this.dialogHeight = dialogHeight
            this.dialogWidth = dialogWidth
            paramType = 0
        }

        constructor() {
            dialogHeight = -1
            dialogWidth = -2
            paramType = 1
        }
    }

    /**
     * Return true to let the dialog close after the click, or false to keep it open. which is one
     * of the DialogInterface.BUTTON_* constants.
     */
    fun interface OnDialogClickListener {
        fun onClick(dialog: DialogInterface?, which: Int): Boolean
    }
}
