/*
 * Shows and edits the general settings (language, theme, font size) and offers clearing the app
 * cache. The setting is loaded from the local "APP"/"general_setting" item into currentSetting,
 * and savedSetting keeps a snapshot of it. Each user choice updates the checkboxes and the mode
 * fields and changes currentSetting, then calls saveSettingChanges. That method stores the setting
 * locally, sends it to the server for non-guests, and schedules restartRunnable. The runnable
 * posts an EventBus event, and onSwitchTheme answers it by relaunching the page. Server replies
 * come back through the two LiveData observers, which either reconcile the views or bring the
 * restart forward.
 */
package net.valvarex.app.setting.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseContainerActivity
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.DzFragmentGeneralSettingBinding
import net.valvarex.app.entity.GeneralSettingItem
import net.valvarex.app.setting.viewmodel.SettingViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.clearAppCache
import net.valvarex.common.clearRegionCache
import net.valvarex.common.ext.LanguageSet
import net.valvarex.common.ext.Setting
import net.valvarex.common.ext.ThemeSet
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.manager.AppManager
import net.valvarex.common.saveItem
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.MessageEvent
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import org.greenrobot.eventbus.EventBus
import android.content.DialogInterface

class GeneralSettingFragment : BaseFragment() {

    /**
     * Mirrors the theme mode stored by ThemeUtil; saveSettingChanges writes it back.
     */
    private var themeMode = 0
    private var languageMode = 0
    /**
     * Holds the actionType of the last real save (1 theme, 2 language, 3 font). It stays 0 until a
     * save happens, and handleUpdateResult ignores server replies while it is 0.
     */
    private var switchType = 0
    private lateinit var binding: DzFragmentGeneralSettingBinding

    /**
     * Edited in place by every select method and compared with savedSetting; saveSettingChanges
     * does nothing while the two are equal.
     */
    internal var currentSetting = GeneralSettingItem()
    /**
     * Assigned only in initData and handleCommonSetting, never by saveSettingChanges.
     */
    private var savedSetting: GeneralSettingItem = GeneralSettingItem()

    private val settingViewModel by lazy {
        createViewModel()
    }

    override fun getLayoutResource(): Int = R.layout.dz_fragment_general_setting

    override fun getPageTitleResId(): Int = R.string.set_general

    // -------------------------------------------------------------------------
    // Data loading
    // -------------------------------------------------------------------------

    override fun initData() {
        // When the stored JSON is missing or empty, the default item is written instead, so later
        // reads find one.
        val json = context.getSaveItemJson("APP", "general_setting")
        if (!TextUtils.isEmpty(json)) {
            val item = JsonUtil.jsonToBean(json, GeneralSettingItem::class.java)
            currentSetting.language = item.language
            currentSetting.theme = item.theme
            currentSetting.font = item.font
        } else {
            context.saveItem("APP", "general_setting", currentSetting)
        }
        // The snapshot is taken after loading, so the loaded state counts as unchanged.
        savedSetting = currentSetting.copy()

        // The observers are registered before the fetch below, so its result reaches
        // handleCommonSetting.
        getViewModel().commonSetting.observe(this) { result -> handleCommonSetting(result) }
        getViewModel().updateResult.observe(this) { result -> handleUpdateResult(result) }

        // Guests never fetch the server setting; they only use the local one.
        if (!AccountUtil.isGuest(context)) {
            getViewModel().fetchCommonSetting()
        }
    }

    // -------------------------------------------------------------------------
    // View setup
    // -------------------------------------------------------------------------

    override fun initLayout(rootView: View?) {
        // With a null root, no binding is created and no listeners are set.
        rootView ?: return
        binding = DzFragmentGeneralSettingBinding.bind(rootView)

        binding.themeSettingCv.visibility =
            if (AppManager.appSetting.isThemeSwitchEnable) View.VISIBLE else View.GONE

        // Outside BaseContainerActivity the language hint gets a 75dp top margin. If its params
        // are not ConstraintLayout params, the safe cast gives null and nothing changes.
        if (requireActivity() !is BaseContainerActivity) {
            val paddingPx = UIUtils.dp2px(context, 75f)
            val params = binding.gsLanHintTvId.layoutParams as? ConstraintLayout.LayoutParams
            params?.setMargins(0, paddingPx, 0, 0)
        }

        // The initial checkbox states come from ThemeUtil's stored modes, not from currentSetting.
        themeMode = ThemeUtil.getThemeConfig(context)
        updateThemeCheckboxes()

        languageMode = ThemeUtil.getLanguageConfig(context)
        updateLanguageCheckboxes()

        binding.gsCnLanCbId.setOnClickListener { onSimplifiedClicked(it) }
        binding.gsTwLanCbId.setOnClickListener { onTraditionalClicked(it) }
        binding.gsLightCbId.setOnClickListener { onLightThemeClicked(it) }
        binding.gsDeepCbId.setOnClickListener { onDarkThemeClicked(it) }
        binding.gsCcHintTvId.setOnClickListener { onClearCacheClicked(it) }

        binding.gsFontSize.progress = ThemeUtil.getGlobalFontInt(context)
        // Captured once, when the layout is built, so later releases are compared with this value
        // rather than with the last saved font.
        val initialProgress = binding.gsFontSize.progress
        binding.gsFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // Only releasing the thumb saves, not every progress step. For example, starting at 2
            // and releasing at 4 calls selectFont(4), while releasing back at 2 is skipped.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (initialProgress == seekBar?.progress) return
                seekBar?.let { selectFont(it.progress) }
            }
        })
    }

    private fun updateThemeCheckboxes() {
        // Both black variants count as dark; every other mode shows the light box.
        if (themeMode == ThemeUtil.THEME_BLACK_RED || themeMode == ThemeUtil.THEME_BLACK_GREEN) {
            binding.gsLightCbId.isChecked = false
            binding.gsDeepCbId.isChecked = true
        } else {
            binding.gsLightCbId.isChecked = true
            binding.gsDeepCbId.isChecked = false
        }
    }

    private fun updateLanguageCheckboxes() {
        // Any mode other than traditional shows simplified as checked.
        if (languageMode == ThemeUtil.LANGUAGE_TRADITIONAL) {
            binding.gsCnLanCbId.isChecked = false
            binding.gsTwLanCbId.isChecked = true
        } else {
            binding.gsCnLanCbId.isChecked = true
            binding.gsTwLanCbId.isChecked = false
        }
    }

    // -------------------------------------------------------------------------
    // Click handlers
    // -------------------------------------------------------------------------

    private fun onSimplifiedClicked(view: View?) {
        selectLanguage(false)
    }

    private fun onTraditionalClicked(view: View?) {
        selectLanguage(true)
    }

    private fun onLightThemeClicked(view: View?) {
        selectTheme(true)
    }

    private fun onDarkThemeClicked(view: View?) {
        selectTheme(false)
    }

    private fun onClearCacheClicked(view: View?) {
        // The global dialog style is copied before it is overridden, so the changes apply only to
        // this dialog. If no global style is set, style is null.
        val style = AppManager.globalDialogSetting?.copy()?.apply {
            contentTextColorResId = R.attr.dialog_title
            contentTextSizeSp = 16f
        }
        DialogUtils.showTextDialog(
            context, "",
            getString(R.string.gs_are_you_sure_clear_cache_txt),
            cancel = getString(R.string.clear_cache_cancel),
            confirm = getString(R.string.text_dialog_ok),
            isCancelable = true,
            contentGravity = Gravity.CENTER,
            setting = style,
            onConfirm = { clearCacheConfirmed(this) },
            onCancel = { onClearCacheCancelled() },
        )
    }

    private fun clearCacheConfirmed(dialog: DialogInterface?): Boolean {
        context.clearAppCache()
        toast(R.string.gs_clear_cache_success_hint)
        return true
    }

    private fun onClearCacheCancelled() {
    }

    // -------------------------------------------------------------------------
    // Save & trigger restart
    // -------------------------------------------------------------------------

    internal fun saveSettingChanges(actionType: Int) {
        // Tapping an already selected option leaves currentSetting equal to savedSetting, so
        // nothing is saved or restarted.
        if (currentSetting == savedSetting) return
        LogUtils.DEBUG.d("setting_change", "设置不一样再执行提交云端，保存设置和重启页面的操作")
        AppManager.isBannerReq = false
        // Only logged-in users push the change to the server; the local save below runs for
        // everyone.
        if (!AccountUtil.isGuest(context)) getViewModel().updateSetting(Setting.GENERAL, currentSetting)
        context.saveItem("APP", "general_setting", currentSetting)
        // The mode ints are persisted so ThemeUtil reads the new values after the restart.
        ThemeUtil.putLanguageConfig(context, languageMode)
        ThemeUtil.putThemeConfig(context, themeMode)
        switchType = actionType
        // 2: language changed
        if (actionType == 2) {
            getViewModel().updatePushWithLanguageChanged(context)
            context.clearRegionCache()
        }
        // Guests restart at once. Others wait 1000ms for updateSetting, and handleUpdateResult may
        // replace that wait with a 50ms one.
        val delayMs = if (AccountUtil.isGuest(context)) 0L else 1000L
        post(restartRunnable, delayMs)
    }

    /**
     * Checkbox states, languageMode and currentSetting.language are all set before the save, so
     * the restart sees consistent values.
     */
    private fun selectLanguage(isTraditional: Boolean) {
        if (isTraditional) {
            binding.gsTwLanCbId.isChecked = true
            binding.gsCnLanCbId.isChecked = false
            languageMode = ThemeUtil.LANGUAGE_TRADITIONAL
            currentSetting.language = LanguageSet.TRADITIONAL.type
        } else {
            binding.gsCnLanCbId.isChecked = true
            binding.gsTwLanCbId.isChecked = false
            languageMode = ThemeUtil.LANGUAGE_SIMPLE
            currentSetting.language = LanguageSet.SIMPLIFIED.type
        }
        saveSettingChanges(2)
    }

    private fun selectTheme(isLightTheme: Boolean) {
        if (isLightTheme) {
            binding.gsLightCbId.isChecked = true
            binding.gsDeepCbId.isChecked = false
            // The new mode is derived by ThemeUtil from the current mode and the light/dark flag
            // (0 or 1).
            themeMode = ThemeUtil.switchType(0, themeMode)
            currentSetting.theme = ThemeSet.LIGHT.type
        } else {
            binding.gsDeepCbId.isChecked = true
            binding.gsLightCbId.isChecked = false
            themeMode = ThemeUtil.switchType(1, themeMode)
            currentSetting.theme = ThemeSet.DARK.type
        }
        // 1: theme changed
        saveSettingChanges(1)
    }

    private fun selectFont(font: Int) {
        // The font config is written immediately, even when saveSettingChanges then returns early.
        ThemeUtil.putGlobalFontIntConfig(context, font)
        currentSetting.font = font
        // 3: font size changed
        saveSettingChanges(3)
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending restart.
     */
    private val restartRunnable = Runnable { runRestartEvent() }

    private fun runRestartEvent() {
        val event: MessageEvent
        // Only a language change posts the two-argument event.
        if (switchType == 2) {
            event = MessageEvent(1, 4)
        } else {
            event = MessageEvent(1)
        }
        EventBus.getDefault().post(event)
    }

    // -------------------------------------------------------------------------
    // ViewModel observers
    // -------------------------------------------------------------------------

    private fun getViewModel(): SettingViewModel = settingViewModel

    private fun createViewModel(): SettingViewModel =
        ViewModelProvider(this).get(SettingViewModel::class.java)

    private fun handleCommonSetting(result: Result<GeneralSettingItem>) {
        // Failed fetches are ignored, and the local setting stays in effect.
        if (!result.isSuccessful) return
        if (result.data == null) {
            // When the server has no setting, the local one is uploaded. switchType is not changed
            // here, so a reply to this upload is ignored if no save has happened yet.
            getViewModel().updateSetting(Setting.GENERAL, currentSetting)
        } else {
            // This runs before currentSetting and savedSetting are replaced, so a server value
            // that differs from the local one goes through the select methods and triggers a save
            // and restart. For example, with local simplified and server traditional,
            // selectLanguage(true) changes currentSetting, and saveSettingChanges(2) runs.
            applySettingToViews(result.data as GeneralSettingItem)
            (result.data as GeneralSettingItem?)?.apply {
                currentSetting.theme = theme
                currentSetting.language = language
                currentSetting.font = font
            }
            savedSetting = (result.data as GeneralSettingItem).copy()
        }
    }

    /**
     * Language or theme values that match neither known type leave their checkboxes untouched.
     */
    private fun applySettingToViews(data: GeneralSettingItem) {
        if (data.language == LanguageSet.SIMPLIFIED.type) {
            if (!binding.gsCnLanCbId.isChecked) selectLanguage(false)
        } else if (data.language == LanguageSet.TRADITIONAL.type) {
            if (!binding.gsTwLanCbId.isChecked) selectLanguage(true)
        }
        if (data.theme == ThemeSet.LIGHT.type) {
            if (!binding.gsLightCbId.isChecked) selectTheme(true)
        } else if (data.theme == ThemeSet.DARK.type) {
            if (!binding.gsDeepCbId.isChecked) selectTheme(false)
        }
        if (binding.gsFontSize.progress != data.font) {
            // Setting progress from code does not call onStopTrackingTouch, so selectFont is
            // called explicitly.
            binding.gsFontSize.progress = data.font
            selectFont(data.font)
        }
    }

    private fun handleUpdateResult(result: Result<String>) {
        if (switchType == 0) return
        if (result.isSuccessful) {
            // On success the pending delayed restart is replaced by one 50ms away. On failure the
            // message is shown and the earlier scheduled restart still runs.
            handler.removeCallbacks(restartRunnable)
            post(restartRunnable, 50)
        } else {
            toast(result.message)
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onDestroy() {
        // Cancels a pending restart so it does not fire after the fragment is gone.
        handler.removeCallbacks(restartRunnable)
        super.onDestroy()
    }

    /**
     * Reopens this page in BaseContainerActivity, passing the last action and a restart flag, then
     * finishes the current activity.
     */
    override fun onSwitchTheme(event: MessageEvent?): Boolean {
        val intent = Bundle()
        intent.putInt("action", switchType)
        intent.putBoolean("is_restart", true)
        BaseContainerActivity.start(context, "general_setting", intent)
        requireActivity().finish()
        return true
    }

    /**
     * Describes the page to reopen, with the last action type, when a restart is built from this
     * bundle.
     */
    override fun restartPageBundle(): Bundle {
        val intent = Bundle()
        intent.putString("to", "general_setting")
        intent.putInt("action", switchType)
        return intent
    }

    companion object
}
