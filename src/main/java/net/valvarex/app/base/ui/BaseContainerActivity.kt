/*
 * Hosts one page fragment, chosen by the "to" extra, inside a shared title bar, and keeps that bar
 * in step with the fragment, the view model and web pages. readBundle must run before initViews,
 * because initViews reads pageName and pageBundle to build the fragment, style the title bar and
 * install the back handling. After that, title text and the right-hand buttons change in three
 * ways: view model observers, setWrapData calls from web pages, and title resources read from the
 * fragment after a delay. Back presses, button clicks, activity results, permission results and
 * theme events all go to currentFragment, which may decline them and fall back to the activity's
 * default.
 */
package net.valvarex.app.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.viewmodel.BaseContainerViewModel
import net.valvarex.app.databinding.ActivityAppBaseBinding
import net.valvarex.app.entity.AppButtonItem
import net.valvarex.app.web.bean.WebButtonItem
import net.valvarex.app.web.bean.WebMenuWrapData
import net.valvarex.app.web.bean.WebNavigationTitleWrapData
import net.valvarex.common.checkIsPdf
import net.valvarex.common.clickMessageIcon
import net.valvarex.common.showMsgIcon
import net.valvarex.common.config.BaseConfig
import net.valvarex.common.config.ResourceConfig
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.manager.WebManager
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.common.WrapData
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.ext.inTypeFace

class BaseContainerActivity: BaseActivity() {

    private lateinit var binding: ActivityAppBaseBinding
    private var pageBundle: Bundle? = null
    /**
     * Drawable resource id read from the "arg6" extra; 0 means none was given, and then
     * BaseConfig.customTitleBackground is used instead.
     */
    private var titleBackgroundId: Int = 0
    private var redPointView: View? = null
    private var backText: TextView? = null
    private var rightText: TextView? = null
    private var tipsIcon: ImageView? = null
    private var rightMoreIcon: ImageView? = null
    private var tipsLayout: View? = null
    private var titleView: TextView? = null
    private var titleDivider: View? = null
    private var currentFragment: BaseFragment? = null
    /**
     * When true, handleBack sends the press to the fragment through onViewClick(backText) instead
     * of onBackClick. Only the "left" web button setup sets it, and deleteJsCallback or a new menu
     * clears it.
     */
    private var leftCallbackEnabled: Boolean = false
    /**
     * Key passed to PageManager to pick the fragment, the login-style title and the message icon;
     * "web_page" also turns on the web-page handling.
     */
    private var pageName: String = ""
    /**
     * Insertion-ordered, so getWrapData returns the earliest stored entry of a class. Title data
     * is stored under "title" and menu data under its content string, so a later entry with the
     * same key replaces the earlier one.
     */
    private val wrapDataMap = linkedMapOf<String, WrapData>()
    /**
     * Enabled from the start, so every system back press and gesture goes through handleBack
     * before any default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            handleBack(true)
        }
    }
    private val viewModel: BaseContainerViewModel by lazy {
        ViewModelProvider(this)[BaseContainerViewModel::class.java]
    }

    /**
     * Returns null for an unknown pageName; initViews then adds no fragment and currentFragment
     * stays null.
     */
    protected fun createFragment(): BaseFragment? {
        return PageManager.getFragmentByName(pageName)
    }

    /**
     * The list must match the cases in onReceive; an action left off this list never reaches it.
     */
    override fun getLocalBroadcastActions(): Array<String?> {
        return arrayOf("login.success", "action.BIND_NEW_MOBILE", "action.LOGIN_AGAIN")
    }

    /**
     * The fragment's own restart bundle wins, then the bundle the activity was started with, then
     * the base class default.
     */
    override fun getRestartBundle(): Bundle? {
        return currentFragment?.restartPageBundle() ?: pageBundle ?: super.getRestartBundle()
    }

    /**
     * The order of the cases matters: a login-style page always gets the login background, even
     * when a custom background id is also set.
     */
    override fun getTitleBackgroundResId(): Int {
        return when {
            PageManager.isLoginTitle(pageName) -> R.drawable.bg_app_login
            titleBackgroundId != 0 -> BaseConfig.getTransparentBackground()
            BaseConfig.customTitleBackground != 0 -> BaseConfig.getTransparentBackground()
            else -> super.getTitleBackgroundResId()
        }
    }

    override fun getLoadingMessage(): String {
        return currentFragment?.getWaitingDialogMessage() ?: super.getLoadingMessage()
    }

    override fun createContentView(): View {
        binding = ActivityAppBaseBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * A missing "to" gives an empty pageName and a missing "arg6" gives 0, so a null or empty
     * bundle leaves both at their defaults.
     */
    override fun readBundle(bundle: Bundle?) {
        pageBundle = bundle
        if (bundle != null) {
            bundle.apply {
                pageName = getString("to", "")
                titleBackgroundId = getInt("arg6")
            }
        }
    }

    override fun initData() {
        // A null or empty text hides the right button; either way the title padding is recomputed,
        // because the right layout's width may have changed.
        viewModel.rightText.observe(this) { text ->
            if (!text.isNullOrEmpty()) {
                rightText?.text = text
                rightText?.visibility = View.VISIBLE
            } else {
                rightText?.visibility = View.GONE
            }
            updateTitlePadding()
        }

        // A null item changes nothing except the padding; a non-null one forces the right text
        // visible before it is styled.
        viewModel.rightTextParam.observe(this) { p ->
            p?.let {
                rightText?.visibility = View.VISIBLE
                applyRightButtonItem(it)
            }
            updateTitlePadding()
        }

        viewModel.pageTitle.observe(this) { text ->
            titleView?.text = text
        }

        viewModel.isTitleDividerShow.observe(this) {
            titleDivider?.visibility = if (it == true) View.VISIBLE else View.GONE
        }

        // The emitted value is the wrapDataMap key to drop. Clearing the flag and both view tags
        // makes the next back press go to onBackClick instead of the web callback.
        viewModel.deleteJsCallback.observe(this) {
            wrapDataMap.remove(it)
            leftCallbackEnabled = false
            backText?.apply {
                setTag(id, null)
                setTag(id + 800, null)
            }
        }
    }

    override fun initViews() {
        backText = findViewById(R.id.back_text_id)
        rightText = findViewById(R.id.right_text_id)
        tipsLayout = findViewById(R.id.tips_layout_id)
        tipsIcon = findViewById(R.id.tips_id)
        rightMoreIcon = findViewById(R.id.title_right_more_id)
        // Web pages get extra handling: a PDF url is handed to the PDF page, and this activity
        // finishes before any fragment is created.
        val isWebActivity = pageName == "web_page"
        if (isWebActivity) {
            // H5页面
            val url: String? = pageBundle?.getString("url", "")
            val title: String? = pageBundle?.getString("title", "")
            // Both checks must pass: the cheap text match on ".pdf", ignoring case, and then
            // checkIsPdf on the url.
            if (url != null && url.contains(".pdf", true) && url.checkIsPdf()) {
                PageManager.toPDFPage(this, url, title ?: "")
                finish()
                return
            } else {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND
                )
                // 添加进webActivity集合
                WebManager.webActivityList.add(this)
            }
        }
        // The start bundle becomes the fragment's arguments, and commitAllowingStateLoss lets the
        // add go through even after state has been saved.
        val fragment: BaseFragment? = createFragment()?.apply {
            pageBundle?.let { arguments = it }
            currentFragment = this
            // 把fragment添加到界面
            supportFragmentManager.beginTransaction()
                .add(R.id.app_base_content_layout_id, this)
                .commitAllowingStateLoss()
        }
        titleView = findViewById(R.id.title_id)
        // 延迟50毫秒后设置页面标题
        fragment?.post({
            // A title resource id wins over a title string; if neither is set, the title is
            // cleared to an empty string.
            val title = when {
                fragment.getPageTitleResId() != 0 -> {
                    getString(fragment.getPageTitleResId())
                }

                !TextUtils.isEmpty(fragment.getPageTitle()) -> {
                    fragment.getPageTitle()
                }

                else -> {
                    ""
                }
            }
            titleView?.text = title
        }, 50)
        // Only an explicit true hides the bar; with no fragment the bar stays visible.
        if (fragment?.isIgnoreActivityTitle == true) {
            // 忽略Activity中集成的Title布局
            binding.appBaseTitleLayoutId.visibility = View.GONE
        }
        // The bundle's id takes priority; for example "arg6" = 0 with
        // BaseConfig.customTitleBackground set uses the config drawable, while any non-zero "arg6"
        // uses its own.
        var customTitleBackground = titleBackgroundId
        if (customTitleBackground == 0) {
            customTitleBackground = BaseConfig.customTitleBackground
        }
        titleDivider = binding.activityBaseTitleInclude.baseTitleDivider
        // A custom background makes the bar transparent and shows the drawable behind it, and the
        // divider is hidden unless the config forces it to show.
        if (customTitleBackground != 0 && !BaseConfig.commonTitleDividerForceShow) {
            binding.appBaseTitleLayoutId.setBackgroundColor(Color.TRANSPARENT)
            binding.baseCustomBackIv.setImageResource(customTitleBackground)
            binding.activityBaseTitleInclude.baseTitleDivider.visibility = View.GONE
        }
        // 隐藏标题栏分割线
        val isHide = pageBundle?.getBoolean(KEY_HIDE_TITLE_DIVIDER, false) ?: false
        // This extra hides the divider even without a custom background.
        if (isHide) {
            binding.activityBaseTitleInclude.baseTitleDivider.visibility = View.GONE
        }

        // Bound to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding.activityBaseTitleInclude.backIconLayoutId.setOnClickListener {
            handleBack(false)
        }
        // On message-icon pages the red point view is only kept here; updateMsgRedPoint and
        // onResume do nothing to it on other pages.
        val isMsgShow = PageManager.isTitleMsgShow(pageName)
        if (isMsgShow) {
            redPointView = binding.activityBaseTitleInclude.redPointMsgId
            if (rightText != null) {
                rightText!!.showMsgIcon()
            }
            updateMsgRedPoint()
        }
        if (PageManager.isLoginTitle(pageName)) {
            backText?.setCompoundDrawablesWithIntrinsicBounds(ResourceConfig.getBackIconId(), 0, 0, 0)
        }

        // isMsgShow is captured at setup, so on message pages the right button always opens
        // messages and never reaches fragment.onRightClick.
        rightText?.setOnClickListener {
            if (isMsgShow) {
                clickMessageIcon()
            } else {
                fragment?.onRightClick()
            }
        }
    }

    override fun restartActivity(event: MessageEvent?) {
        // Only an explicit false from the fragment restarts the activity; true, or no fragment at
        // all, skips the restart.
        if (currentFragment?.onSwitchTheme(event) == false) {
            super.restartActivity(event)
        }
    }

    override fun onDeferredEvent(event: MessageEvent?) {
        currentFragment?.onSaveSwitchTheme(event)
    }

    private fun updateTitlePadding() {
        val backLayout = findViewById<View>(R.id.back_icon_layout_id)
        val loginLayout = findViewById<View>(R.id.title_user_root_id)
        val rightLayout = findViewById<View>(R.id.right_layout_id)
        // The back layout counts before the login layout, and a hidden or missing layout counts as
        // 0 wide.
        val backWidth: Int = when {
            backLayout != null && backLayout.visibility == View.VISIBLE -> {
                backLayout.width
            }
            loginLayout != null && loginLayout.visibility == View.VISIBLE -> {
                loginLayout.width
            }
            else -> {
                0
            }
        }
        // The same padding on both sides keeps the title centred. For example back 120 px, right
        // 200 px and a dimen of 96 px give 200 px on each side.
        val maxWidth = rightLayout.width.coerceAtLeast(
            backWidth.coerceAtLeast(
                resources.getDimension(R.dimen.title_back_width).toInt()
            )
        )
        titleView?.setPadding(maxWidth, 0, maxWidth, 0)
    }

    private fun updateMsgRedPoint() {
        redPointView?.visibility = if (AppManager.unReadMsgCount > 0) View.VISIBLE else View.GONE
    }

    private fun applyRightButtonItem(param: AppButtonItem) {
        param.text?.let {
            rightText?.text = it
        }
        param.textColor?.let {
            rightText?.setTextColor(it)
        }
        // The icon is always set, even when null, so an item without an icon removes any icon
        // shown before.
        rightText?.setCompoundDrawablesWithIntrinsicBounds(null, null, param.icon, null)
        param.textSize?.let {
            rightText?.textSize = it.toFloat()
        }
        param.typeFace?.let {
            rightText?.inTypeFace(it)
        }
        param.textPadding?.let {
            rightText?.setPadding(
                it,
                rightText?.paddingTop ?: 0,
                it,
                rightText?.paddingBottom ?: 0
            )
        }
    }

    /**
     * Order: the web left callback first, then the fragment's onBackClick, which consumes the
     * press by returning true, and only then the default back.
     */
    private fun handleBack(isFromGesture: Boolean) {
        if (leftCallbackEnabled && backText != null) {
            currentFragment?.onViewClick(backText!!)
            return
        } else if (currentFragment != null && currentFragment!!.onBackClick()) {
            return
        }
        // The callback is switched off while the dispatcher runs again, so the default back
        // handling happens instead of calling handleBack again forever. It is switched back on
        // afterwards for later presses.
        if (isFromGesture) {
            backPressedCallback.isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            backPressedCallback.isEnabled = true
        } else {
            finish()
        }
    }

    /**
     * After a login, pages that do not allow visitors close; a new mobile binding or a repeat
     * login closes the page in every case.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "login.success" -> {
                if (!PageManager.isVisitorAllowPage(pageName)) {
                    finish()
                }
            }
            "action.BIND_NEW_MOBILE" -> {
                finish()
            }
            "action.LOGIN_AGAIN" -> {
                finish()
            }
        }
    }

    /**
     * Other WrapData types are ignored; they are neither shown nor stored.
     */
    override fun setWrapData(wrapData: WrapData?) {
        when (wrapData) {
            is WebNavigationTitleWrapData -> {
                titleView?.text = wrapData.title
                wrapDataMap.put("title", wrapData)
            }

            is WebMenuWrapData -> {
                // Every right-side view is hidden and the left callback cleared first, so only the
                // buttons in this menu are shown afterwards.
                val params: List<WebButtonItem> =
                    WebManager.getCustomDrawableIdParams(
                        this,
                        wrapData.bean,
                        wrapData.interactType
                    )
                val content: String = wrapData.bean.getContent()
                tipsLayout?.visibility = View.GONE
                rightMoreIcon?.visibility = View.GONE
                rightText?.visibility = View.GONE
                // 默认情况下，后退按钮setOnclick()不走回调
                leftCallbackEnabled = false
                // Each item's position picks the view. "left" reuses the back text, and "right"
                // picks an icon or the text button; other positions leave view null, so the
                // styling below does nothing for them.
                if (params.isNotEmpty()) {
                    for (param in params) {
                        LogUtils.DEBUG.i(
                            "setWebButton",
                            "(${param.index}, ${param.onClickCallbackEvent})"
                        )
                        var view: View? = null
                        if (param.position == "left") {
                            val isEmpty: Boolean = TextUtils.isEmpty(param.onClickCallbackEvent)
                            // An empty callback event clears both tags, so handleBack falls back
                            // to onBackClick.
                            leftCallbackEnabled = !isEmpty
                            view = backText
                            if (!isEmpty) {
                                view?.apply {
                                    setTag(id, param)
                                    setTag(id + 800, wrapData.bean)
                                }
                            } else {
                                view?.apply {
                                    setTag(id, null)
                                    setTag(id + 800, null)
                                }
                            }
                        } else if (param.position == "right") {
                            if (param.isIconButton()) {
                                // An icon with buttonIndex above 0 goes to the tips icon and any
                                // other to the more icon; both send clicks to the fragment, which
                                // can read the item and bean from the two tags.
                                if (param.buttonIndex > 0) {
                                    tipsLayout?.visibility = View.VISIBLE
                                    view = tipsIcon
                                } else {
                                    rightMoreIcon?.visibility = View.VISIBLE
                                    view = rightMoreIcon
                                }
                                view?.apply {
                                    setTag(id, param)
                                    setTag(id + 800, wrapData.bean)
                                    setOnClickListener { v ->
                                        currentFragment?.onViewClick(v)
                                    }
                                }
                            } else {
                                // Text buttons keep the click listener set in initViews, so they
                                // reach onRightClick or the message screen, not onViewClick.
                                rightText?.visibility = View.VISIBLE
                                view = rightText
                            }
                        }
                        param.text?.let {
                            view?.let { v ->
                                if (v is TextView) v.text = it
                            }
                        }
                        // A missing icon name is passed as an empty string. When a drawable is
                        // returned, a TextView shows it on its left side and an ImageView shows it
                        // as its image.
                        val iconDrawable =
                            WebManager.getCustomDrawableId(this, param.icon ?: "")
                        iconDrawable?.apply {
                            view?.let { v ->
                                if (v is TextView) {
                                    v.setCompoundDrawablesWithIntrinsicBounds(this, null, null, null)
                                } else if (v is ImageView) {
                                    v.setImageDrawable(this)
                                }
                            }
                        }
                        param.textColor?.let {
                            view?.let { v ->
                                if (v is TextView) {
                                    // A colour string parseColor cannot read is only logged, and
                                    // the view keeps its previous colour.
                                    try {
                                        v.setTextColor(Color.parseColor(it))
                                    } catch (e: IllegalArgumentException) {
                                        LogUtils.DEBUG.i("setWebButton", "textColor: $it")
                                    }
                                }
                            }
                        }

                        param.textFontSize?.let {
                            view?.let { v ->
                                if (v is TextView) {
                                    // The size is halved before use as sp; for example 32 gives
                                    // 16.
                                    v.textSize = it.toFloat() / 2
                                }
                            }
                        }
                    }
                } else {
                    // 文本按钮
                    viewModel.setTitleRightText(wrapData.name)
                }
                // Stored even when no item matched a position, so getWrapData can still return
                // this menu.
                wrapDataMap[content] = wrapData
                updateTitlePadding()
            }
        }
    }

    override fun getWrapData(cls: Class<*>?): WrapData? {
        if (wrapDataMap.isNotEmpty()) {
            for ((_, value) in wrapDataMap) {
                // The class must match exactly; a subclass of cls does not match, and the search
                // then falls through to the base class.
                if (value.javaClass == cls) return value
            }
        }
        return super.getWrapData(cls)
    }

    /**
     * Results go to the base class first and then to the hosted fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragment: Fragment? = currentFragment
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (result in grantResults) {
        }
        val fragment: Fragment? = currentFragment
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The unread count may change while another screen is in front, so the red point is refreshed
     * every time the page returns.
     */
    override fun onResume() {
        super.onResume()
        updateMsgRedPoint()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the entry that initViews added for web pages.
        if (pageName == "web_page") {
            WebManager.webActivityList.remove(this)
        }
    }

    companion object {
        const val KEY_HIDE_TITLE_DIVIDER = "key_hide_title_divider"

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The
         * caller's bundle, when one is given, is written to directly with the "to" key.
         */
        fun start(
            context: Context,
            destination: String,
            bd: Bundle? = null,
        ) {
            val intent = Intent(context, BaseContainerActivity::class.java)
            val bundle = bd ?: Bundle()
            bundle.putString("to", destination)
            intent.apply {
                putExtras(bundle)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * The request code is also stored under "what". When context is not an Activity, nothing
         * is started and the call does nothing.
         */
        fun startForResult(
            context: Context,
            requestCode: Int,
            destination: String,
            bd: Bundle? = null,
        ) {
            val intent = Intent(context, BaseContainerActivity::class.java)
            val bundle = bd ?: Bundle()
            bundle.putString("to", destination)
            bundle.putInt("what", requestCode)
            intent.apply {
                putExtras(bundle)
            }
            (context as? Activity)?.startActivityForResult(intent, requestCode)
        }
    }
}
