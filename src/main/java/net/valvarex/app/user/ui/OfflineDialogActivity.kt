/*
 * Shows a dialog-styled screen saying the session went offline, with one button that sends the
 * user to a login page. Callers start it through the companion functions, which put the message
 * and two flags into the Intent. initViews reads those extras back and sizes and styles the views
 * from DialogUtils settings. initData then reports the kick-off (except for trade sessions) and
 * wires the button. The flags and submitButton that initData and the click path use are set only
 * in initViews, so initViews must run first.
 */
package net.valvarex.app.user.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.databinding.ActivityOfflineDialogBinding
import net.valvarex.app.utils.AppUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.TradeManager
import net.valvarex.common.onServiceKickOffline
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.DialogUtils

class OfflineDialogActivity : BaseActivity() {
    private lateinit var binding: ActivityOfflineDialogBinding
    private var submitButton: TextView? = null
    private var isTradeOffline: Boolean = false
    private var isBroadcastNeeded = true

    companion object {
        /**
         * Puts no "arg" or "arg7" extras, so initViews falls back to broadcasting on and
         * trade-offline off. NEW_TASK is added because Android needs it to start an activity from
         * a non-Activity context.
         */
        fun start(c: Context, message: String?) {
            val intent = Intent(c, OfflineDialogActivity::class.java)
            if (c !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("action", message)
            c.startActivity(intent)
        }

        /**
         * "arg" carries whether a broadcast is needed and "arg7" whether a trade session went
         * offline; initViews reads both under the same keys.
         */
        fun start(c: Context, message: String?, isBroadCastNeed: Boolean = true, isTradeOffline: Boolean = false) {
            val intent = Intent(c, OfflineDialogActivity::class.java)
            if (c !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("action", message)
            intent.putExtra("arg", isBroadCastNeed)
            intent.putExtra("arg7", isTradeOffline)
            c.startActivity(intent)
        }
    }

    /**
     * A trade session goes straight to login and closes; the login mode is LOGOUT with a
     * LOGIN_AGAIN broadcast when only trade login is supported, and TRADE otherwise. Any other
     * session sends "trade_login.cancel" when broadcasting was turned off. It shows the wait
     * dialog only if visitor mode is on, then schedules the visitor jump.
     */
    private fun onSubmitClicked(view: View) {
        if (isTradeOffline) {
            if (TradeManager.isSupportTradeLoginOnly()) {
                AppUtil.sendLocalBroadcast(this, "action.LOGIN_AGAIN")
                PageManager.toLoginPage(this, LoginEnterWay.LOGOUT.type)
            } else {
                PageManager.toLoginPage(this, LoginEnterWay.TRADE.type)
            }
            finish()
        } else {
            if (!isBroadcastNeeded) {
                AppUtil.sendLocalBroadcast(this, "trade_login.cancel")
            }
            if (AppManager.isVisitorEnable) {
                showWaitDialog()
            }
            postVisitorLogin()
        }
    }

    private fun postVisitorLogin() {
        // Runs the jump 300 ms later on the button's handler; if submitButton is null nothing is
        // posted and the screen stays open.
        submitButton?.postDelayed({ jumpToVisitorService(this) }, 300)
    }

    private fun jumpToVisitorService(activity: OfflineDialogActivity) {
        // LOGIN_AGAIN is broadcast only when visitor mode is off, which is the case where no wait
        // dialog was shown before the jump.
        if (!AppManager.isVisitorEnable) {
            AppUtil.sendLocalBroadcast(activity, "action.LOGIN_AGAIN")
        }
        PageManager.toLoginPage(activity, LoginEnterWay.VISITOR_TO_SERVICE.type)
        activity.dismissWaitDialog()
        activity.finish()
    }

    override fun getLoadingMessage(): String {
        return getString(R.string.loading_guest_login)
    }

    override fun createContentView(): View {
        binding = ActivityOfflineDialogBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {
        if (!isTradeOffline) {
            // Trade sessions skip this call; the broadcast flag from the Intent is passed through.
            onServiceKickOffline(isBroadcastNeeded)
        }
        submitButton?.setOnClickListener { view -> onSubmitClicked(view) }
    }

    override fun initViews() {
        submitButton = findViewById(R.id.btn_submit)
        val title: TextView = findViewById(R.id.title_id)
        val content: TextView = findViewById(R.id.dialog_content_id)
        val divider: View = findViewById(R.id.offlineDialogDivider)
        // A missing or empty message leaves the layout's own content text in place.
        val action: String = intent.getStringExtra("action") ?: ""
        isBroadcastNeeded = intent.getBooleanExtra("arg", true)
        isTradeOffline = intent.getBooleanExtra("arg7", false)
        if (!TextUtils.isEmpty(action)) {
            content.text = action
        }
        // Makes the window background transparent so that only the dialog box is drawn over the
        // screen beneath.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val setting = DialogUtils.getDialogSetting()
        val margin = setting.dialogMarginDp
        // Applies the margin only when it is positive, converting it from dp to pixels. The cast
        // assumes the dialog root sits in a RelativeLayout.
        if (margin > 0) {
            val x = UIUtils.dp2px(this, margin.toFloat())
            val layoutParams = binding.offlineDialogRoot.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(x, 0, x, 0)
        }
        val titleTextSize = setting.titleTextSizeSp
        if (titleTextSize != null) {
            title.textSize = titleTextSize.toFloat()
        }
        val contentTextSize = setting.contentTextSizeSp
        if (contentTextSize != null) {
            content.textSize = contentTextSize.toFloat()
        }
        val height = setting.buttonHeight
        // The height is assigned to the layout params as a plain number, so it is read as pixels
        // with no dp conversion.
        if (height != null) {
            val resultHeight = height.toInt()
            submitButton?.layoutParams?.height = resultHeight
        }
        val resId = setting.confirmResourceId
        if (resId != null) {
            val confirmResId = resId.toInt()
            // A custom button background replaces the divider line, so the divider is hidden.
            divider.visibility = View.GONE
            submitButton?.setBackgroundResource(confirmResId)
        }
        val buttonPadding = setting.buttonPaddingSide
        if (buttonPadding != null) {
            val maxPadding = buttonPadding.toInt()
            val layoutParams: ViewGroup.LayoutParams? = submitButton?.layoutParams
            // Both margin settings take effect only when the button's parent is a LinearLayout;
            // otherwise they are ignored.
            if (layoutParams is LinearLayout.LayoutParams) {
                layoutParams.setMargins(maxPadding, 0, maxPadding, 0)
            }
        }
        val buttonBottomPadding = setting.buttonPaddingBottom
        if (buttonBottomPadding != null) {
            val bottomPadding = buttonBottomPadding.toInt()
            val layoutParams: ViewGroup.LayoutParams? = submitButton?.layoutParams
            if (layoutParams is LinearLayout.LayoutParams) {
                val layoutParam: ViewGroup.LayoutParams? = submitButton?.layoutParams
                // Keeps the current start, top and end margins, including any side margins set
                // just above, and replaces only the bottom margin.
                val marginStart = if (submitButton == null || layoutParam !is ViewGroup.MarginLayoutParams) 0 else (layoutParam as ViewGroup.MarginLayoutParams).marginStart
                val marginTop = if (submitButton == null || submitButton?.layoutParams !is ViewGroup.MarginLayoutParams) 0 else (submitButton?.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                val marginEnd = if (submitButton == null || submitButton?.layoutParams !is ViewGroup.MarginLayoutParams) 0 else (submitButton?.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                layoutParams.setMargins(marginStart, marginTop, marginEnd, bottomPadding)
            }
        }
    }

    // The back key is swallowed so the dialog can only be left through its button.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun applyThemeConfig() {
        ThemeUtil.setThemeForActivityDialog(this)
    }
}
