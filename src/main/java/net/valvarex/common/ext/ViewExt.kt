/*
 * Builds screen parts through View extensions: a one-column list of customer-service numbers,
 * keyboard-aware scrolling of a root view, and a title bar. Scrolling is recomputed on each global
 * layout of rootView. The title bar reads a definition created from its name, fills fixed child
 * views and forwards their clicks to onFunctionClick.
 */
package net.valvarex.common.ext

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.valvarex.app.R
import net.valvarex.app.base.title.ITitleView
import net.valvarex.app.base.title.TitleCreator
import net.valvarex.app.entity.TelItem
import net.valvarex.common.manager.DialogManager
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

fun View.addCustomServiceTel(telephoneList: List<TelItem>, useDisplayName: Boolean = true) {
    val telephone = mutableListOf<TelItem>()
    val displayName = mutableListOf(context.getString(R.string.contact_us_hotline))
    // displayName always holds one entry, so showCount is 1 only when exactly one number is given
    // and useDisplayName is true; three numbers, for example, give 0.
    val showCount = if (displayName.size == telephoneList.size && useDisplayName) {
        displayName.size
    } else {
        0
    }
    (0 until showCount).forEach {
        telephone.add(TelItem(displayName[it], telephoneList[it].phoneNum))
    }
    // Otherwise every entry keeps its own name and order, so adapter positions line up with
    // telephoneList.
    if (showCount == 0) {
        telephone.addAll(telephoneList)
    }
    // The span count works out to min(1, 2), a single column.
    val layoutManager = GridLayoutManager(context, Math.min(displayName.size, 2))
    val adapter =
        AbsRecyclerAdapterKt<TelItem>(context, R.layout.item_custom_service, telephone)
        { vh, item, position ->
            val itemName = vh.findViewById<TextView>(R.id.telServiceName)
            val itemPhoneNum = vh.findViewById<TextView>(R.id.tl_customer_tel1_tv_id)
            itemName.text = item.name
            itemPhoneNum.text = item.phoneNum
            itemPhoneNum.setOnClickListener {
                // the dialog shows the original name of the entry
                val tp = item.copy()
                // The row may show the hotline label, so the name is taken back from telephoneList
                // at the same position.
                tp.name = telephoneList[position].name
                DialogManager.showCallCustomerDialog(it, mutableListOf(tp))
            }
        }
    // Receivers that are neither a RecyclerView nor a ViewGroup get nothing, and other ViewGroups
    // lose all their current children.
    when (this) {
        is RecyclerView -> {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        else -> {
            if (this is ViewGroup) {
                val recyclerView = RecyclerView(context)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = adapter
                this.removeAllViews()
                this.addView(recyclerView)
            }
        }
    }
}

fun View.setKeepVisibleInScreen(rootView: View) {
    UIUtils.addOnGlobalLayoutListener(rootView) { keyboardHeight, _, _ ->
        // scroll the root view so that this view stays above the soft keyboard
        val triggerHeight = keyboardHeight ?: 0
        if (triggerHeight > 0) {
            val screenLocation = IntArray(2)
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            this.getLocationOnScreen(screenLocation)
            // This is positive when the view's bottom lies below the visible frame. The screen
            // location already includes the current scroll, so scrollY is added back to get an
            // absolute target. For example, keyboard 800, view bottom 1500, frame bottom 1200 and
            // scrollY 0 give 300. On the next pass the distance is 0 and the target stays 300.
            var toScrollYDistance = screenLocation[1] + this.height - rect.bottom
            val isSoftKeyboardShowing =
                rootView.scrollY < triggerHeight && toScrollYDistance < triggerHeight
            val scrollYDistance =
                if (isSoftKeyboardShowing) Math.max(toScrollYDistance,
                    0) + rootView.scrollY else 0
            // A target of zero, or one at or above the keyboard height, resets the scroll to the
            // top instead.
            val scrollYInRange = scrollYDistance in 1..(triggerHeight - 1)
            if (scrollYInRange) {
                rootView.scrollTo(0, scrollYDistance)
            } else {
                rootView.scrollTo(0, 0)
            }
        } else {
            rootView.scrollTo(0, 0)
        }
    }
}

fun View.setupCustomerTitle(
    titleViewName: String,
    backClick: () -> Unit,
    userHeadViewInit: (userLayout: View, headImgView: View, accountTypeView: View) -> Unit,
    backViewInit: (layoutView: View, backTextView: View) -> Unit,
    msgViewInit: ((rightTextView: View, redPointView: View) -> Unit)? = null
) {
    // An empty name leaves the title untouched, with no listeners set.
    if (TextUtils.isEmpty(titleViewName)) {
        return
    }
    // titleView may be null; each use goes through ?., so the clicks then do nothing.
    val titleView = TitleCreator(titleViewName).createCustomTitle()
    // The receiver must contain each of these ids, because listeners are set on the results
    // without null checks.
    val backLayout = this.findViewById<View>(R.id.back_icon_layout_id)
    val backTv = this.findViewById<TextView>(R.id.back_text_id)
    val titleTv = this.findViewById<TextView>(R.id.title_id)
    val tipsLayout = this.findViewById<View>(R.id.tips_layout_id)
    val tips = this.findViewById<ImageView>(R.id.tips_id)
    val rightText = this.findViewById<TextView>(R.id.right_text_id)
    val rightMore = this.findViewById<ImageView>(R.id.title_right_more_id)
    val userLayout = this.findViewById<View>(R.id.title_user_root_id)
    val userHeadView = this.findViewById<ImageView>(R.id.title_user_iv_id)
    val rightRedPoint = this.findViewById<View>(R.id.red_point_msg_id)
    // This runs before the title's own settings, which may then override the back views.
    backViewInit(backLayout, backTv)
    backLayout.setOnClickListener {
        // Unless the title marks the left view as a back view, the click is forwarded with a fixed
        // code, as the other slots below do.
        if (titleView?.isLeftBackView() == true) {
            backClick()
        } else {
            titleView?.onFunctionClick(context, 99)
        }
    }
    userLayout.setOnClickListener {
        titleView?.onFunctionClick(context, 88)
    }
    titleView?.run {
        getLeftText()?.run {
            backLayout.visibility = View.VISIBLE
            backTv.text = context.getString(this)
            backTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
        // This is set after the text, whose drawable reset would otherwise clear this icon.
        getLeftIconResId()?.run {
            backTv.setCompoundDrawablesWithIntrinsicBounds(this, 0, 0, 0)
        }
        // When the user icon shows, it replaces the back layout whatever getLeftText set, and
        // titleTv is handed over as the account type view.
        isLeftUserIconShow().let {
            backLayout.visibility = if (it) View.GONE else View.VISIBLE
            userLayout.visibility = if (it) View.VISIBLE else View.GONE
            if (it) {
                userHeadViewInit(userLayout, userHeadView, titleTv)
            }
        }
    }
    tipsLayout.setOnClickListener {
        titleView?.onFunctionClick(context, 55)
    }
    rightText.setOnClickListener {
        titleView?.onFunctionClick(context, 77)
    }
    rightMore.setOnClickListener {
        titleView?.onFunctionClick(context, 66)
    }
    titleView?.run {
        getRightText()?.run {
            rightText.visibility = View.VISIBLE
            rightText.text = context.getString(this)
        }
        // Positions 0, 1 and 2 map to the tips icon, an end drawable on rightText and the more
        // icon; later entries are ignored.
        getRightIconResIds()?.forEachIndexed { index, id ->
            when (index) {
                0 -> {
                    tipsLayout.visibility = View.VISIBLE
                    tips.setImageResource(id)
                }
                1 -> {
                    rightText.visibility = View.VISIBLE
                    rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0)
                }
                2 -> {
                    rightMore.visibility = View.VISIBLE
                    rightMore.setImageResource(id)
                }
            }
        }
        getRightIconTypeList()?.forEachIndexed { index, typeId ->
            when (index) {
                0 -> {
                    // Tags are keyed by each view's own id and follow the same position mapping as
                    // the icons.
                    tips.setTag(tips.id, typeId)
                }
                1 -> {
                    rightText.setTag(rightText.id, typeId)
                }
                2 -> {
                    rightMore.setTag(rightMore.id, typeId)
                }

            }
        }
    }
    // This is called last, so it sees and can change the state the title set.
    if (msgViewInit != null) {
        msgViewInit(rightText, rightRedPoint)
    }
}
