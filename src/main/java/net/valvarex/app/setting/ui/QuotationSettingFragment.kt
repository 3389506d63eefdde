/*
 * Lets the user choose the quote colour convention (red up/green down or the reverse) and whether
 * prices flicker. It keeps three stores in step: the theme id held by ThemeUtil, a JSON item saved
 * locally, and the server copy via SettingViewModel. initLayout binds the three checkboxes and
 * their handlers. initData restores state first from the theme, then from the local JSON, then
 * from the server reply for signed-in users. Each handler edits the themeConfig field and
 * quoteSetting, and saveSettings compares them with the stored theme to decide what to write.
 */
package net.valvarex.app.setting.ui

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.lifecycle.ViewModelProvider

import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.app.databinding.FragmentQuotationSettingBinding
import net.valvarex.app.entity.QuoteSettingItem
import net.valvarex.app.setting.viewmodel.SettingViewModel
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.utils.ThemeUtil
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.saveItem
import net.valvarex.common.ext.Setting
import net.valvarex.common.manager.AppManager
import net.valvarex.http.entity.Result
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.common.MessageEvent

import org.greenrobot.eventbus.EventBus

/**
 * 行情设置页
 * 红涨绿跌、绿涨红跌、闪动、不闪动
 */
class QuotationSettingFragment : BaseFragment(){

    /**
     * Null until initLayout binds the view; every use goes through ?. so calls made before that do
     * nothing.
     */
    private var redCheckBox: CheckBox? = null
    private var greenCheckBox: CheckBox? = null
    private var flickerCheckBox: CheckBox? = null
    /**
     * Set on the first flicker change and never reset, so from then on every saveSettings call
     * writes quoteSetting, even when a colour click leaves the theme unchanged.
     */
    private var twinkleChanged = false
    private lateinit var binding: FragmentQuotationSettingBinding

    /**
     * Working copy sent to the server and saved locally; filled from the local JSON in initData
     * and then edited by the click handlers.
     */
    private val quoteSetting = QuoteSettingItem()

    private val settingViewModel by lazy {
        ViewModelProvider(this).get(SettingViewModel::class.java)
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_quotation_setting
    }

    override fun initData() {
        themeConfig = ThemeUtil.getThemeConfig(context)
        // First pass ticks a box from the theme's colour side; the local JSON read below can
        // override it.
        syncCheckBoxes()

        val itemValue = context.getSaveItemJson("APP", "quote_setting_price_twinkle")
        // An empty or missing item skips restoring, leaving quoteSetting at its defaults and the
        // theme-derived ticks in place.
        if(!TextUtils.isEmpty(itemValue)){
            val quoteSetting = JsonUtil.jsonToBean(itemValue, QuoteSettingItem::class.java)
            this.quoteSetting.upDownColor = quoteSetting.upDownColor
            this.quoteSetting.priceTwinkle = quoteSetting.priceTwinkle
            // If the flicker listener is already attached and this changes the box,
            // onFlickerChanged runs and saves again.
            flickerCheckBox?.isChecked = quoteSetting.priceTwinkle

            // Any value other than "red", null included, ticks the green box.
            if(quoteSetting.upDownColor == "red"){
                redCheckBox?.isChecked = true
                greenCheckBox?.isChecked = false
            }else{
                redCheckBox?.isChecked = false
                greenCheckBox?.isChecked = true
            }
        }

        settingViewModel.quoteSetting.observe(this) {
            onQuoteSettingResult(it)
        }

        // Guests keep only local settings; the server is asked only for signed-in users, and its
        // answer arrives in onQuoteSettingResult.
        if(!AccountUtil.isGuest(context)){
            settingViewModel.getQuotationSetting()
        }
    }

    override fun initLayout(view: View?) {
        view?.run {
            binding = FragmentQuotationSettingBinding.bind(this)
            redCheckBox = binding.qsRgCbId
            greenCheckBox = binding.qsGrCbId
            flickerCheckBox = binding.qsFlickerCbId

            redCheckBox?.run {
                val str = SpannableString(getString(R.string.qs_hongzhanglvdie_txt))
                // Colours characters 0-1 red and 2-3 green, so the string must have at least four
                // characters or setSpan throws.
                str.setSpan(ForegroundColorSpan(UIUtils.getColor(this@QuotationSettingFragment.context, R.color.red)), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                str.setSpan(ForegroundColorSpan(UIUtils.getColor(this@QuotationSettingFragment.context, R.color.green)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                text = str
                // A user click has already toggled the box, so onRedClick ticks it again; setting
                // isChecked in code never fires this listener.
                setOnClickListener { v ->
                    onRedClick(v)
                }
            }

            greenCheckBox?.run {
                val str = SpannableString(getString(R.string.qs_lvzhanghongdie_txt))
                str.setSpan(ForegroundColorSpan(UIUtils.getColor(this@QuotationSettingFragment.context, R.color.green)), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                str.setSpan(ForegroundColorSpan(UIUtils.getColor(this@QuotationSettingFragment.context, R.color.red)), 2, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                text = str

                setOnClickListener { v ->
                    onGreenClick(v)
                }
            }

            flickerCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
                onFlickerChanged(buttonView, isChecked)
            }

        }
    }

    /**
     * Theme id edited by the colour handlers and compared with the stored theme in saveSettings;
     * it starts at 0 and is loaded in initData.
     */
    private var themeConfig = 0
    /**
     * 设置红涨绿跌
     */
    private fun onRedClick(v: View) {
        redCheckBox?.isChecked = true
        greenCheckBox?.isChecked = false
        // Maps the current theme to its red counterpart: BLACK_GREEN becomes BLACK_RED, ROSE_GREEN
        // becomes ROSE_RED, red themes stay, and any other id falls back to WHITE_RED.
        if(themeConfig == ThemeUtil.THEME_BLACK_GREEN){
            themeConfig = ThemeUtil.THEME_BLACK_RED
        }else if(themeConfig == ThemeUtil.THEME_ROSE_GREEN){
            themeConfig = ThemeUtil.THEME_ROSE_RED
        }else if(themeConfig != ThemeUtil.THEME_BLACK_RED && themeConfig != ThemeUtil.THEME_ROSE_RED){
            themeConfig = ThemeUtil.THEME_WHITE_RED
        }
        quoteSetting.upDownColor = "red"

        saveSettings()
        syncCheckBoxes()
    }

    /**
     * 设置绿涨红跌
     */
    private fun onGreenClick(v: View) {
        // Mirror of onRedClick, e.g. WHITE_RED becomes WHITE_GREEN and an unlisted id becomes
        // WHITE_GREEN; the ticks are left to syncCheckBoxes, which works because the result is
        // always a green theme.
        if(themeConfig == ThemeUtil.THEME_BLACK_RED){
            themeConfig = ThemeUtil.THEME_BLACK_GREEN
        }else if(themeConfig == ThemeUtil.THEME_WHITE_RED){
            themeConfig = ThemeUtil.THEME_WHITE_GREEN
        }else if(themeConfig == ThemeUtil.THEME_ROSE_RED){
            themeConfig = ThemeUtil.THEME_ROSE_GREEN
        }else if(themeConfig != ThemeUtil.THEME_BLACK_GREEN && themeConfig != ThemeUtil.THEME_ROSE_GREEN){
            themeConfig = ThemeUtil.THEME_WHITE_GREEN
        }
        quoteSetting.upDownColor = "green"

        saveSettings()
        syncCheckBoxes()
    }

    private fun onFlickerChanged(buttonView: CompoundButton, isChecked: Boolean) {
        twinkleChanged = true
        quoteSetting.priceTwinkle = isChecked
        saveSettings()
    }

    private fun saveSettings() {
        // Compared with the stored theme rather than the previous field value, so clicking the
        // colour already in force writes nothing unless twinkleChanged is set.
        val currentThemeConfig = ThemeUtil.getThemeConfig(context)

        if (twinkleChanged || (themeConfig != currentThemeConfig)) {
            // 保存到服务器
            if (!AccountUtil.isGuest(context)) {
                settingViewModel.updateSetting(Setting.QUOTATION, quoteSetting)
            }

            // 保存到本地
            context.saveItem("APP", "quote_setting_price_twinkle", quoteSetting)
        }

        // A changed theme is stored, AppManager.isBannerReq is cleared, and MessageEvent(1) is
        // posted on the default EventBus.
        if(themeConfig != currentThemeConfig){
            ThemeUtil.putThemeConfig(context, themeConfig)

            AppManager.isBannerReq = false
            EventBus.getDefault().post(MessageEvent(1))
        }
    }

    private fun syncCheckBoxes() {
        // Ids outside the six listed themes leave both boxes as they are.
        when (themeConfig) {
            ThemeUtil.THEME_BLACK_RED, ThemeUtil.THEME_WHITE_RED, ThemeUtil.THEME_ROSE_RED -> {
                redCheckBox?.isChecked = true
                greenCheckBox?.isChecked = false
            }
            ThemeUtil.THEME_BLACK_GREEN, ThemeUtil.THEME_WHITE_GREEN, ThemeUtil.THEME_ROSE_GREEN -> {
                greenCheckBox?.isChecked = true
                redCheckBox?.isChecked = false
            }

        }
    }

    override fun getPageTitle(): String {
        return getString(R.string.set_quote)
    }

    private fun applySetting(responseItem: QuoteSettingItem) {
        // 红涨绿跌和绿涨红跌
        if(responseItem.upDownColor == "red"){
            // 红涨绿跌
            if(redCheckBox != null && !redCheckBox!!.isChecked){
                // Going through the click handler means a server colour that differs from the
                // ticked box also rewrites the theme and saves locally and to the server.
                onRedClick(redCheckBox!!)
            }
        }else if(responseItem.upDownColor == "green"){
            // 绿涨红跌
            if(greenCheckBox != null && !greenCheckBox!!.isChecked){
                onGreenClick(greenCheckBox!!)
            }
        }

        // 闪动
        if(flickerCheckBox == null || responseItem.priceTwinkle!=flickerCheckBox?.isChecked){
            // Changing the box fires the checked-change listener, so the server value is saved
            // back through onFlickerChanged.
            flickerCheckBox?.isChecked = responseItem.priceTwinkle
        }
    }

    private fun onQuoteSettingResult(responseData: Result<QuoteSettingItem>) {
        if (responseData.isSuccessful()) {
            // A successful reply with no data means nothing is stored on the server, so the
            // current ticks are uploaded instead.
            val responseItem = responseData.data as QuoteSettingItem?
            if (responseItem == null) {
                // 没有数据 上传本地已保存的配置
                val quoteSettingItem = QuoteSettingItem()

                // If neither box is ticked, upDownColor keeps whatever default QuoteSettingItem
                // gives it.
                if (redCheckBox?.isChecked == true) {
                    quoteSettingItem.upDownColor = "red"
                }else{
                    if (greenCheckBox?.isChecked == true) {
                        quoteSettingItem.upDownColor = "green"
                    }
                }

                quoteSettingItem.priceTwinkle = flickerCheckBox?.isChecked == true

                // 保存
                settingViewModel.updateSetting(Setting.QUOTATION, quoteSettingItem)
            } else {
                applySetting(responseItem)
            }
        }
    }
}
