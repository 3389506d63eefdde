/*
 * Shows the open-account screen, with buttons that start account opening in an H5 page or go to
 * trade login, and a dropdown that switches between simplified and traditional Chinese. initData
 * loads the stored general setting into currentSetting and copies it into savedSetting. For
 * non-guests it also fetches the server copy, which may overwrite both. Picking a language updates
 * currentSetting and calls saveSetting, which acts only when the two differ: it stores the
 * setting, uploads it for non-guests, sets pendingAction and schedules an EventBus event.
 * onSwitchTheme relaunches the login activity with pendingAction in its bundle and finishes this
 * one.
 */
package net.valvarex.app.login.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentOpenAccountBinding
import net.valvarex.app.entity.GeneralSettingItem
import net.valvarex.app.login.Page
import net.valvarex.app.login.navigate
import net.valvarex.app.setting.viewmodel.SettingViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.appendParams
import net.valvarex.common.clearRegionCache
import net.valvarex.common.config.H5Config
import net.valvarex.common.ext.LanguageSet
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.ext.Setting
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.manager.AppManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.saveItem
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.log.LogUtils
import org.greenrobot.eventbus.EventBus

class OpenAccountFragment : BaseFragment() {
    /**
     * Zero until saveSetting sets it to restartAction. handleUpdateResult ignores update results
     * while it is zero, and onSwitchTheme passes it on as the "action" extra.
     */
    private var pendingAction: Int = 0
    private lateinit var binding: FragmentOpenAccountBinding
    private val restartAction: Int = 2

    override fun getLayoutResource(): Int {
        return R.layout.fragment_open_account
    }
    private var languageTextView: TextView?= null

    /**
     * Builds the account-opening URL from the stored user's area code, mobile number and token.
     * The "+" is stripped from the area code, so "+852" becomes "852". When there is no user info,
     * the area code and phone number are empty.
     */
    private fun startOpenAccount(view: View) {
        // 开户
        val token =AccountUtil.getUniformToken(context)
        val userInfo = AccountUtil.getUniformUserInfo(context)
        var url = H5Config.getUrlById("/open-an-account/#/judge")
        val areaCode = userInfo?.areaCode ?: ""
        url = url.appendParams("areaCode", areaCode.replace("+", ""))
        val phoneNo = userInfo?.mobile ?: ""
        url = url.appendParams("phoneNo", phoneNo)
            .appendParams("token", token!!)
            .appendParams("entrance", "transaction")
        PageManager.toH5Page(context, url)
    }

    override fun initData() {
        try {
            // Restores the locally stored general setting. When none is stored, the defaults in
            // currentSetting are written out, so later reads find them.
            var commonJsonString = context.getSaveItemJson("APP", "general_setting")
            if(!TextUtils.isEmpty(commonJsonString)){
                val setting = JsonUtil.jsonToBean<GeneralSettingItem>(commonJsonString, GeneralSettingItem::class.java)
                currentSetting.language = setting.language
                currentSetting.theme = setting.theme
                currentSetting.font = setting.font
            }else{
                context.saveItem("APP", "general_setting", currentSetting)
            }
            // Taken after loading so that saveSetting can tell whether a later selection changed
            // anything.
            savedSetting = currentSetting.copy()
            languageMode = ThemeUtil.getLanguageConfig(context)
            updateLanguageText()
            getSettingViewModel().commonSetting.observe(this) { handleCommonSetting(it) }
            getSettingViewModel().updateResult.observe(this){ handleUpdateResult(it) }
            // Guests skip the server fetch. For others, the response arrives in
            // handleCommonSetting through the observer registered above.
            if(!AccountUtil.isGuest(context)){
                getSettingViewModel().fetchCommonSetting()
            }
        } catch (e: Exception) {
        }
    }

    override fun initLayout(view: View?) {
        view?.let {
            binding = FragmentOpenAccountBinding.bind(it)
            binding.openAccountBtnId
                .setOnClickListener{
                    startOpenAccount(it)
                }
            binding.oaToLoginTvId
                .setOnClickListener {
                    navigateToLogin(it)
                }
            languageTextView = it.findViewById<TextView>(R.id.dropdownButton)
            languageTextView?.setOnClickListener {
                onDropdownClick(it)
            }
        }
    }

    private fun navigateToLogin(view: View) {
        // 登录
        navigate(Page.TradeLogin, Page.OpenAccount)
    }

    private fun onDropdownClick(view: View) {
        showLanguageMenu(view)
    }

    /**
     * Working copy edited by selectLanguage. savedSetting holds the last stored or fetched state,
     * and any inequality between the two makes saveSetting act.
     */
    private var currentSetting = GeneralSettingItem()
    private var savedSetting = GeneralSettingItem()

    private fun postSettingEvent() {
        val msgEvent = MessageEvent(1, 4)
        EventBus.getDefault().post(msgEvent)
    }

   /**
    * Kept as a single instance so that handler.removeCallbacks can cancel a pending post, both
    * when rescheduling and in onDestroy.
    */
   private val postEventRunnable = Runnable { runPostSettingEvent() }

    private fun runPostSettingEvent() {
        postSettingEvent()
    }

    private var languageMode: Int = 0

    /**
     * 保存设置
     */
    private fun saveSetting() {
        // Choosing the language that is already active leaves the two equal, so nothing is saved,
        // uploaded or posted.
        if(currentSetting != savedSetting) {
            LogUtils.DEBUG.d("setting_change","设置不一样再执行提交云端，保存设置和重启页面的操作")
            AppManager.isBannerReq = false
            if(!AccountUtil.isGuest(context)) {
                getSettingViewModel().updateSetting(Setting.GENERAL, currentSetting)
            }
            context.saveItem("APP", "general_setting", currentSetting)
            ThemeUtil.putLanguageConfig(context, languageMode)
            // Marks that a restart is pending. This makes handleUpdateResult react to the upload
            // result and is forwarded by onSwitchTheme.
            pendingAction = restartAction
            getSettingViewModel().updatePushWithLanguageChanged(context)
            context.clearRegionCache()
            // Logged-in users get a 1000 ms delay, while guests post at once. A successful upload
            // seen in handleUpdateResult cancels this post and reposts after 50 ms, so the event
            // can fire earlier.
            post(postEventRunnable, if(!AccountUtil.isGuest(context)) 1000L else 0L)
        }
    }

    private fun updateLanguageText() {

        // Mode 6 is what selectLanguage sets for traditional. Any other value, including the
        // default 0, shows the simplified label.
        if (languageMode == 6) {
            languageTextView?.text = getString(R.string.set_language_traditional)
        } else {
            languageTextView?.text =  getString(R.string.set_language_simple)
        }
    }

    /** ===================== Dropdown / PopupWindow ===================== */
    private fun showLanguageMenu(anchorView: View) {
        // PopupWindow + dropdown_menu.xml
        val menuView = LayoutInflater.from(context).inflate(R.layout.dropdown_menu, null)

        // The width matches the anchor so the menu lines up under the dropdown button. Passing
        // true makes the popup focusable.
        val popup = PopupWindow(
            menuView,
            anchorView.width,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        val simpleTv = menuView.findViewById<TextView>(R.id.simple_tv)
        simpleTv?.setOnClickListener { v ->
            onSimplifiedSelected(simpleTv, popup, v)
        }

        val traditionalTv = menuView.findViewById<TextView>(R.id.traditional_tv)
        traditionalTv?.setOnClickListener { v ->
            onTraditionalSelected(traditionalTv, popup, v)
        }

        popup.isOutsideTouchable = true
        popup.showAsDropDown(anchorView, 0, 0)
    }

    private fun onSimplifiedSelected(simpleTv: TextView, popup: PopupWindow, v: View) {
        languageTextView?.text = simpleTv.text
        selectLanguage(false)
        popup.dismiss()
    }

    private fun onTraditionalSelected(traditionalTv: TextView, popup: PopupWindow, v: View) {
        languageTextView?.text = traditionalTv.text
        selectLanguage(true)
        popup.dismiss()
    }

    /**
     * Mode 6 means traditional and 5 means simplified. saveSetting stores this value through
     * ThemeUtil.putLanguageConfig.
     */
    private fun selectLanguage(isTraditional: Boolean) {
        if (isTraditional) {
            languageMode = 6
            currentSetting.language = LanguageSet.TRADITIONAL.type
        } else {
            languageMode = 5
            currentSetting.language = LanguageSet.SIMPLIFIED.type
        }
        saveSetting()
    }

    override fun onDestroy() {
        // Cancels a delayed settings event so it does not post after the fragment is destroyed.
        handler.removeCallbacks(postEventRunnable)
        super.onDestroy()
    }

    /**
     * Relaunches the login flow at the open-account entry with is_restart set and the pending
     * action, then finishes the current activity.
     */
    override fun onSwitchTheme(msg: MessageEvent?): Boolean {
        var bundle = Bundle()
        bundle.putInt("action",pendingAction)
        bundle.putBoolean("is_restart",true)
        BaseLoginActivity.startActivity(context, LoginEnterWay.OPEN_ACCOUNT.type, bundle)
        requireActivity().finish()
        return true
    }
    /**
     * Compares the server language with the label on screen, not with currentSetting. On a
     * mismatch it calls selectLanguage, which can save, upload and schedule a restart. Language
     * types other than the two known ones are ignored.
     */
    private fun syncLanguageSelection(setting: GeneralSettingItem) {
        val currentLanguage = setting.language
        if (currentLanguage == LanguageSet.SIMPLIFIED.type) {
            if (languageTextView?.text == getString(R.string.set_language_traditional)) {
                selectLanguage(false)
            }
        } else if (currentLanguage == LanguageSet.TRADITIONAL.type) {
            if (languageTextView?.text == getString(R.string.set_language_simple)) {
                selectLanguage(true)
            }
        }
    }

    /**
     * The view model is created on first use, whether that is initData registering observers or
     * saveSetting uploading.
     */
    private val settingViewModelDelegate = lazy {  createSettingViewModel() }
    private fun getSettingViewModel() : SettingViewModel  {
        return settingViewModelDelegate.value
    }

    private fun createSettingViewModel(): SettingViewModel {
        return androidx.lifecycle.ViewModelProvider(this).get(
            SettingViewModel::class.java)
    }

    private fun handleCommonSetting(result : Result<GeneralSettingItem>) {
        if (result.isSuccessful){
            // A successful response with no data is answered by uploading the local
            // currentSetting.
            if(result.data == null){
                getSettingViewModel().updateSetting(Setting.GENERAL, currentSetting)
            }else{
                // Runs before currentSetting and savedSetting are replaced. A language change it
                // triggers is therefore compared against the local snapshot, and afterwards both
                // copies take the server values.
                syncLanguageSelection(result.data as GeneralSettingItem)
                (result.data as GeneralSettingItem?)?.let {
                    currentSetting.theme = it.theme
                    currentSetting.language = it.language
                    currentSetting.font = it.font
                }
                savedSetting = (result.data as GeneralSettingItem).copy()
            }
        }
    }

    private fun handleUpdateResult(result : Result<String>) {
        // Results count only after a language save. On success the delayed event is cancelled and
        // reposted after 50 ms. On failure the message is shown and the earlier post stays
        // scheduled.
        if (pendingAction != 0) {
            if (result.isSuccessful) {
                handler.removeCallbacks(postEventRunnable)
                post(postEventRunnable, 50L)
            } else {
                toast(result.message)
            }
        }
    }
}
