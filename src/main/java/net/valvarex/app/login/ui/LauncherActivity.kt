/*
 * Runs the app's launch screen. It first shows a cached or bundled splash image, then acts on
 * string events from LauncherViewModel to open the login page, the main page, an upgrade dialog or
 * a privacy-consent dialog. initData registers every LiveData observer before
 * fetchIpAndServerConfig runs, and startLauncher is called only from that fetch's callback. The
 * splash pages come from splashPicList. A CountDownTimer started from countDownPair updates the
 * skip button and, while switchMode is 0, posts switchEvent to move to the next page. The timer
 * callbacks, the skip button and onDestroy share elapsedTime, which only cancelCountDown and
 * onFinish reset to zero.
 */
package net.valvarex.app.login.ui

import android.content.Intent
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.dz.common.DzEvent
import kotlin.math.min
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseActivity
import net.valvarex.app.databinding.ActivityLauncherBinding
import net.valvarex.app.login.viewmodel.LauncherViewModel
import net.valvarex.app.login.viewmodel.ViewModelFactory
import net.valvarex.app.utils.AccountUtil
import net.valvarex.app.widget.adapter.BaseViewPagerAdapter
import net.valvarex.common.Constant
import net.valvarex.common.bindIndicator
import net.valvarex.common.config.AppUIConfig
import net.valvarex.common.ext.LoginEnterWay
import net.valvarex.common.getSaveImage
import net.valvarex.common.manager.PageManager
import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.FileUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.ext.isApkUrl

/**
 * 应用启动页Activity
 * 职责仅限于 UI 的展示，绑定生命周期，视图绑定等
 */
class LauncherActivity : BaseActivity() {
    
    private lateinit var binding: ActivityLauncherBinding

    /**
     * Copied from the view model's switchMode. Only 0 shows the skip button and lets timer ticks
     * post page switches.
     */
    private var switchMode = 0  // 切屏状态，0 时自动切屏并显示跳过按钮
    private val viewModel: LauncherViewModel by viewModels { ViewModelFactory() }
    /**
     * Both click listeners share this one instance, so they are throttled together.
     */
    private val clickIntervalUtils = DelayInterval(500)
    private var countDownTimer: CountDownTimer? = null
    /**
     * Countdown length in seconds from countDownPair. The show_main_page branch also reads it to
     * choose a 300 ms or 0 ms delay before hiding the skip button.
     */
    private var skipSeconds: Int = 0
    /**
     * Milliseconds each splash page stays up, which is the total countdown divided by the page
     * count.
     */
    private var pageDuration: Long = 0
    /**
     * Tick period of the timer, never more than 1000 ms.
     */
    private var tickInterval: Long = 1000
    /**
     * Milliseconds counted up by tickInterval on each tick and divided by pageDuration to find the
     * page that should be showing.
     */
    private var elapsedTime: Long = 0

    override fun createContentView(): View {
        binding = ActivityLauncherBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {

        // Each event is read through getEventIfNotHandled. A null or unmatched value falls through
        // the when and does nothing.
        viewModel.launcherEvent.observe(this) { event ->
            val data = event.getEventIfNotHandled()
            when (data) {
                "show_startup_diagram" -> {
                    LogUtils.DEBUG.d("LauncherRepository", "EVENT_SHOW_STARTUP_DIAGRAM==>>binding.launcherJumpId.isVisible = true")
                }
                "has_no_startup_diagram" -> {
                    // With no splash image, the flow advances at once and the cached image is
                    // deleted, so the next launch's initViews falls back to the bundled
                    // background.
                    viewModel.onClickNext()
                    //删除上次保存的启动页面
                    val file = FileUtils.getFileDir(this, "file_first_splash.jpg")
                    if (file.exists()) {
                        file.delete()
                        LogUtils.DEBUG.e("LauncherActivity", "删除上次保存的启动图")
                    }
                }
                "show_upgrade_page" -> binding.launcherJumpId.isVisible = false
                "show_login_page" -> {
                    binding.launcherJumpId.isVisible = false
                    PageManager.toLoginPage(this, LoginEnterWay.LAUNCH.type)
                    finish()
                }
                "show_privacy_dialog" -> showPrivacyDialog()
                "show_main_page" -> {
                    val delayTime = if (skipSeconds > 0) 300L else 0L
                    binding.launcherJumpId.postDelayed({
                        binding.launcherJumpId.isVisible = false
                    }, delayTime)
                    // Navigation and finish() happen right away. Only hiding the skip button waits
                    // for the posted delay.
                    PageManager.toMainPage(this)
                    finish()
                }
            }
        }

        //跳过按钮的显示隐藏
        viewModel.switchMode.observe(this) { mode ->
            switchMode = mode
            binding.launcherJumpId.isVisible = switchMode == 0
        }

        //初始化跳过按钮，开始倒计时跳转
        viewModel.countDownPair.observe(this) {
            startCountDown(it.first, it.second)
        }

        /**
         * 添加启动图
         */
        viewModel.splashPicList.observe(this) { pageUrls ->
            //后台配置页面数量
            val pageCount = pageUrls.size
            // One fragment per URL with its position. A null imageUrl becomes an empty string.
            val fragments = ArrayList<SplashFragment>()
            pageUrls.forEachIndexed { index, iconItem ->
                fragments.add(SplashFragment.create(iconItem.imageUrl?: "", index))
            }

            binding.launcherNewViewpagerId.offscreenPageLimit = pageCount
            binding.launcherNewViewpagerId.adapter =
                    BaseViewPagerAdapter(supportFragmentManager, fragments)

            // The indicator is wired only when pages exist. Scrolling past the last page advances
            // the flow, and every page change is reported through onShowSplash.
            if (pageCount > 0) {
                binding.launcherPagerGuideId.isVisible = true
                binding.launcherPagerGuideId.fill(pageCount)
                binding.launcherNewViewpagerId.bindIndicator(
                    indicatorView = binding.launcherPagerGuideId,
                    onLastPageScrolled = {
                        viewModel.onClickNext()
                    },
                    pagerChange = {
                        viewModel.onShowSplash(it)
                    }
                )
            }
            // Page 0 is reported here explicitly, so onShowSplash also runs for the first page and
            // not only on page changes.
            if (pageUrls.isNotEmpty()) {
                viewModel.onShowSplash(0)
            }

        }

        //到详情
        viewModel.isClickDetailShow.observe(this, { isShow ->
            binding.launcherToDetailId.isVisible = isShow
        })

        //自动切屏
        viewModel.switchEvent.observe(this, { event ->
            if (event.getEventIfNotHandled() == true) {
                // Moves forward one page per switch event, bounded by the pager's attached child
                // views, and never wraps back to the start.
                val nextPageIndex = binding.launcherNewViewpagerId.currentItem + 1
                if (nextPageIndex < binding.launcherNewViewpagerId.childCount) {
                    binding.launcherNewViewpagerId.setCurrentItem(nextPageIndex, true)
                }
            }
        })
        //版本升级判断
        viewModel.upgradeResult.observe(this) { versionItem ->
            when (versionItem.isForceUpgrade) {
                // 0 skips the dialog and continues. 1 shows a forced upgrade. Any other nonzero
                // value shows an optional upgrade.
                0 -> viewModel.onClickNext()
                else -> {
                    showUpgradeDialog(
                        isForceUpgrade = versionItem.isForceUpgrade == 1,
                        info = versionItem.verInfo,
                        url = versionItem.verFileUrl,
                        newVersion = versionItem.versionNumber
                    )
                }
            }
        }

        // Observers are registered above this call, so the events produced after startLauncher
        // have subscribers.
        viewModel.fetchIpAndServerConfig(this) {
            LogUtils.DEBUG.d("LauncherActivity", "startLauncher.")
            viewModel.startLauncher()
        }

    }

    override fun initViews() {
        // 确保不是从桌面重新启动或被其他应用重新拉起
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
        }
        //跳过按钮的margin top值
        (binding.launcherJumpId.layoutParams as? FrameLayout.LayoutParams)?.let {
            // Pushes the skip button below the notch, keeps its right margin and zeroes the left
            // and bottom margins.
            if (Constant.iNotchHeight != 0 ) {
                it.setMargins(0, Constant.iNotchHeight, it.rightMargin, 0)
            }
        }

        // 展示当前APP的显示的图片
        try {
            // Reuses the image saved on an earlier run. If decoding returns null, the view is left
            // as it is. Exceptions are only printed, with no fallback image.
            val imgFile = FileUtils.getFileDir(this, "file_first_splash.jpg")
            if (imgFile.exists()) {
                LogUtils.DEBUG.d("LauncherActivity", "加载上次保存的启动图")
                getSaveImage(imgFile)?.let { bitmap ->
                    binding.launcherIvId.setImageBitmap(bitmap)
                }
            } else {
                binding.launcherIvId.setImageResource(getBackgroundRes())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        binding.launcherToDetailId.setOnClickListener {
            if (!clickIntervalUtils.beyond()) return@setOnClickListener

            viewModel.toDetailPage(this, binding.launcherNewViewpagerId.currentItem)
        }
        binding.launcherJumpId.setOnClickListener {
            if (!clickIntervalUtils.beyond()) return@setOnClickListener

            // The timer is cancelled before onSkip, so onFinish cannot also call onClickNext for
            // the same launch.
            cancelCountDown()
            viewModel.onSkip()
        }
    }

    /** 根据屏幕宽高比选择启动背景图 */
    private fun getBackgroundRes(): Int {
        val metrics = UIUtils.calculateWidthHeightRate(this)
        // The first resource is used when the first value of the ratio pair is smaller than the
        // second. Equal values pick the second resource.
        return if (metrics.first < metrics.second) R.mipmap.app_bg4620 else R.mipmap.app_bg5625
    }

    /**
     * 隐私协议
     */
    private fun showPrivacyDialog() {
        val textView = TextView(this)
        textView.textSize = 15f
        textView.setTextColor(UIUtils.getColorByAttr(this, R.attr.dialog_content))
        textView.setLineSpacing(UIUtils.dp2px(this@LauncherActivity, 5f).toFloat(), 1f)
        textView.append(getString(R.string.privacy_protocol_1))
        val padding = UIUtils.dp2px(this@LauncherActivity, 5f)
        textView.setPadding(padding, 0, padding, padding * 3)

        // openPage maps a clicked span index back to that entry's h5Url and ignores the name
        // argument.
        val privacyProtocolList = AppUIConfig.getPrivacyProtocolList(this)
        val openPage = { pos: Int, _: String ->
            PageManager.toH5Page(this, privacyProtocolList[pos].h5Url)
            Unit
        }
        privacyProtocolList.forEachIndexed { index, protocolItem ->
            val name = getString(protocolItem.nameResId)
            textView.append(SpannableString(name).apply {
                setSpan(
                    PrivacyProtocolClickSpan(openPage, index, name, this@LauncherActivity),
                    0,
                    name.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            })
            // With exactly two protocols the names are joined by "和". With any other count the
            // names are appended with no separator.
            if (index == 0 && privacyProtocolList.size == 2) {
                textView.append("和")
            }
        }
        textView.append(getString(R.string.privacy_protocol_2))

        // Without LinkMovementMethod the click spans would not receive touches.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Confirming advances the flow and stores consent. Cancelling or closing opens the
        // agreement-required dialog, whose confirm reopens this dialog, so the user loops between
        // the two until they agree or exit.
        DialogUtils.showTextDialog(
            context = this,
            title = getString(R.string.privacy_protocol_title),
            customView = textView,
            cancel = getString(R.string.common_cancel),
            confirm = getString(R.string.common_confirm),
            isCancelable = true,
            onConfirm = {
                viewModel.onClickNext()
                AccountUtil.savePrivacyStatus(this@LauncherActivity, true)
                true
            },
            onCancel = { showAgreementRequiredDialog() },
            onClose = { showAgreementRequiredDialog() }
        )
    }

    /**
     * 显示同意协议的对话框
     */
    private fun showAgreementRequiredDialog() {
        val textView = TextView(this)
        textView.text = getString(R.string.protocol_agreement_required)
        textView.textSize = 16f
        textView.setTextColor(UIUtils.getColorByAttr(this, R.attr.dialog_content))
        //设置文本居中
        textView.gravity = Gravity.CENTER
        val dp14 = UIUtils.dp2px(this, 14f).toInt()
        val dp30 = UIUtils.dp2px(this, 30f).toInt()
        textView.setPadding(dp14, dp30, dp14, dp30)

        // 移除 TextView 的父视图
        (textView.parent as? ViewGroup)?.removeView(textView)

        // Deny or close finishes the activity. Read again goes back to showPrivacyDialog.
        DialogUtils.showTextDialog(
            this, "", customView = textView,
            cancel = getString(R.string.protocol_deny),
            confirm = getString(R.string.read_again),
            isCancelable = true,
            contentGravity = Gravity.CENTER,
            onConfirm = {
                showPrivacyDialog()
                true
            },
            onCancel = { finish() },
            onClose = { finish() })
    }

    private fun showUpgradeDialog(
        isForceUpgrade: Boolean,
        info: String,
        url: String,
        newVersion: String
    ) {
        val upgradeView = LayoutInflater.from(this).inflate(R.layout.dialog_upgrade, null)
        val upgradeTitleView = upgradeView.findViewById<TextView>(R.id.upgrade_dialog_title)
        val upgradeContentView = upgradeView.findViewById<TextView>(R.id.upgrade_dialog_content)
        // Example: a versionNumber of "2.1" gives the found-version string followed by " v2.1".
        upgradeTitleView.text = "${this.getString(R.string.new_version_found)} v$newVersion"
        upgradeContentView.text = info
        LogUtils.DEBUG.e("showUpgradeDialog","upgradeUrl=$url")
        // onConfirm returns false and does nothing else here. onCancel continues the launch flow
        // only for an optional upgrade, so a forced upgrade gives this screen no way onward.
        DialogUtils.showUpgradeDialog(
            context = this@LauncherActivity,
            url = url,
            newVersion = newVersion,
            customView = upgradeView,
            confirmButton = getString(R.string.upgrade_now),
            cancelButton = getString(R.string.upgrade_later),
            isForceUpgrade = isForceUpgrade,
            isFileUrl = url.isApkUrl() || url.endsWith("apk.1"),
            onConfirm = {
                false
            },
            onCancel = {
                if (!isForceUpgrade) {
                    viewModel.onClickNext()
                }
            }
        )
    }

    /**
     * @param duration 秒为单位
     * @param pageCount 轮询多页面的数量
     ****/
    private fun startCountDown(duration: Int, pageCount: Int) {

        skipSeconds = duration
        // Example: duration 5 and pageCount 2 give 5000 / 2 = 2500 ms per page and a 1000 ms tick.
        // A pageCount of 0 is treated as 1.
        pageDuration = skipSeconds * 1000L / if (pageCount == 0) 1 else pageCount
        tickInterval = min(1000L, pageDuration)

        val countDownInterval: Long = tickInterval
        val millis: Long = (skipSeconds * 1000).toLong()
        countDownTimer = object : CountDownTimer(millis, countDownInterval) {
            override fun onTick(time: Long) {
                // The remaining time is floored to whole seconds and then shown plus one. For
                // example, 4999 ms gives 4, shown as "5S". The negative check shows the label with
                // no number.
                var seconds: Long = time / 1000
                if (seconds < 0) {
                    seconds = -1
                }
                val contentStr = getString(R.string.launcher_skip)
                val text: String = if (seconds < 0) {
                    contentStr
                } else {
                    "$contentStr ${seconds + 1}S"
                }
                binding.launcherJumpId.text = text

                // elapsedTime is read before it is incremented. With a 2500 ms page and a 1000 ms
                // tick, the values 0, 1000 and 2000 map to page 0 and 3000 maps to page 1, which
                // triggers a switch.
                val nextPageIndex: Int = (elapsedTime / pageDuration).toInt()
                if (switchMode == 0 && nextPageIndex != binding.launcherNewViewpagerId.currentItem) {
                    viewModel.switchEvent.postValue(DzEvent(true))
                }
                elapsedTime += tickInterval
            }

            // Shows 0S, resets the counter for any later countdown and advances the launch flow.
            override fun onFinish() {
                binding.launcherJumpId.text = "${getString(R.string.launcher_skip)} 0S"
                elapsedTime = 0  // 重置 elapsedTime
                viewModel.onClickNext()
            }
        }
        countDownTimer?.start()
    }

    private fun cancelCountDown() {
        // Cancelling also resets elapsedTime, so any new countdown starts its page index from 0.
        elapsedTime = 0  // 重置 elapsedTime
        countDownTimer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that no tick or onFinish touches views or the view model after
        // destruction.
        cancelCountDown()
    }
}
