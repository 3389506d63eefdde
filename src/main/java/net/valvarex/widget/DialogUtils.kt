/*
 * Builds and shows the app's dialogs from one shared object: confirm and text dialogs, list
 * pickers, bottom-anchored popup dialogs, image dialogs, an upgrade dialog with an APK download
 * and install flow, and dropdown menus anchored to a view. Text and popup dialogs all go through
 * DzCommonDialog.Builder. The plain variants wrap the compat variants by adapting their callbacks.
 * The upgrade path runs in this order: showUpgradeDialog, then startDownloading, then either a
 * direct install or showProgressDialog and downloadFile. The object keeps a global DialogSetting,
 * read directly by the progress dialog and copied by the upgrade dialog, plus the download flags.
 */
package net.valvarex.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.valvarex.toolkit.BitmapLoader
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.widget.dialog.DzCommonDialog
import net.valvarex.widget.ext.checkApkFile
import net.valvarex.widget.ext.downloadFile
import net.valvarex.widget.ext.getApkSize
import net.valvarex.widget.ext.getInt
import net.valvarex.widget.ext.install
import net.valvarex.widget.recyclerview.DividerItemDecoration
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt
import net.valvarex.widget.setting.DialogSetting

/**
 * 弹窗帮助类
 */
@SuppressLint("StaticFieldLeak")
object DialogUtils {

    /**
     * Global settings object. setCustomDialogSetting replaces it and setCustomDialogResource
     * mutates it in place. showProgressDialog uses it directly when no setting is passed, while
     * showUpgradeDialog uses a copy of it.
     */
    private var dialogSetting: DialogSetting = DialogSetting()

    /**
     * Written only by setCustomDialogResource and exposed through isApkDownloadEnable. Nothing in
     * this object reads it to gate a download.
     */
    private var apkDownloadEnable = false

    /** 安装权限结果回调 */
    interface OnPermissionCallback {
        /**
         * In the callback built by showUpgradeDialog, false opens the install-permission prompt
         * and true does nothing.
         */
        fun onResult(isGranted: Boolean)
    }

    /**
     * 是否正在下载
     */
    internal var isDownloading = false
    internal var enabledByDefault = true

    /**
     * Returns the live shared instance, not a copy, so a caller that edits it changes every later
     * dialog that falls back to the global setting.
     */
    fun getDialogSetting(): DialogSetting {
        return dialogSetting
    }

    fun isApkDownloadEnable(): Boolean {
        return apkDownloadEnable
    }

    /**
     *  配置修改
     */
    fun setCustomDialogResource(
        /*弹窗背景样式*/
        @DrawableRes
        dialogBackgroundId: Int = 0,
        /*标题文字颜色*/
        @ColorRes
        dialogTitleColorId: Int = 0,
        /*内容文字颜色*/
        @ColorRes
        dialogContentColorId: Int = 0,
        /*取消颜色*/
        @ColorRes
        dialogCancelColorId: Int = 0,
        /*确认颜色*/
        @ColorRes
        dialogConfirmColorId: Int = 0,
        /*关闭按钮图标*/
        @DrawableRes
        dialogCloseIconId: Int = 0,
        /*分隔线颜色*/
        @ColorRes
        dialogDividerColorId: Int = 0,
        /*垂直分隔线颜色*/
        @ColorRes
        dialogDividerVColorId: Int = 0,
        /**条目文本颜色*/
        @ColorRes
        itemTextColor: Int = 0,
        /*是否属性控制*/
        isAttrResource: Boolean = true,
        /*条目高度 dp 单位*/
        dialogListItemHeightDp: Int = 45,
        /*列表弹窗最大显示条目数*/
        dialogListItemSize: Int = 8,
        /*弹窗左右边距 dp 单位*/
        dialogSideMarginDp: Int = 60,
        /*是否允许版本更新下载*/
        isUpgradeDownloadAllow: Boolean = false,
    ) {
        // Every listed field is overwritten, including those left at their defaults. For example,
        // a call that passes only dialogTitleColorId still resets backgroundResId and the other
        // colour ids to 0. Fields not listed here, such as the dropdown options, keep their
        // current values.
        dialogSetting.apply {
            backgroundResId = dialogBackgroundId
            titleColorResId = dialogTitleColorId
            cancelTextColorResId = dialogCancelColorId
            confirmTextColorResId = dialogConfirmColorId
            dividerColorResId = dialogDividerColorId
            dividerVColorResId = dialogDividerVColorId
            closeIconResId = dialogCloseIconId
            itemTextColorResId = itemTextColor
            contentTextColorResId = dialogContentColorId
            isAttrId = isAttrResource
            itemHeightDp = dialogListItemHeightDp
            itemMaxShowSize = dialogListItemSize
            dialogMarginDp = dialogSideMarginDp
        }
        // Set on every call, so omitting isUpgradeDownloadAllow turns the flag back to false.
        apkDownloadEnable = isUpgradeDownloadAllow
    }

    /**
     * 使用自定义的设置信息
     */
    fun setCustomDialogSetting(setting: DialogSetting) {
        // Swaps the reference. Any object obtained earlier from getDialogSetting no longer affects
        // dialogs that use the global setting.
        this.dialogSetting = setting
    }

    /**
     * 设置弹窗宽度，左右各留出 margin dp
     */
    fun setDialogWidth(context: Context, window: Window?, margin: Int) {
        // With a null window the call does nothing.
        if (window != null) {
            // The margin is applied once per side. For example, a 1080 px wide screen with margin
            // 20 subtracts dp2px(40), which is 120 px at density 3, giving a width of 960 px.
            val width = context.resources.displayMetrics.widthPixels - UIUtils.dp2px(context, margin * 2)
            val attributes = window.attributes
            attributes.width = width
            window.attributes = attributes
        }
    }

    /**
     * 默认弹窗
     *
     * @param customView 自定义的布局
     */
    fun showTextDialog(
        context: Context,
        title: String = "",
        content: String = "",
        customView: View? = null,
        cancel: String = "",
        confirm: String = "",
        confirmColor: Int = -1,
        cancelColor: Int = -1,
        isCloseShow: Boolean = false,
        isCancelable: Boolean = true,
        isCancelButtonShow: Boolean = true,
        contentGravity: Int = Gravity.START,
        isDividerShow: Boolean = true,
        cancelDrawableId: Int = -1,
        confirmDrawableId: Int = -1,
        setting: DialogSetting? = null,
        onConfirm: DialogInterface.() -> Boolean,
        onCancel: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ): Dialog {
        // Delegates everything unchanged except onCancel. That callback is wrapped so it returns
        // true to the listener after running, whether or not the caller supplied one.
        val dialog: Dialog
        dialog = showCompatTextDialog(
            context,
            title,
            content,
            customView,
            cancel,
            confirm,
            confirmColor,
            cancelColor,
            isCloseShow,
            isCancelable,
            isCancelButtonShow,
            contentGravity,
            isDividerShow,
            cancelDrawableId,
            confirmDrawableId,
            setting,
            onConfirm,
            {
                // Runs the optional cancel callback, then reports true regardless of what it did.
                onCancel?.invoke()
                true
            },
            onClose,
            onDismissListener
        )
        return dialog
    }

    /**
     * 默认弹窗
     *
     * @param customView 自定义的布局
     */
    fun showCompatTextDialog(
        context: Context,
        title: String = "",
        content: String = "",
        customView: View? = null,
        cancel: String = "",
        confirm: String = "",
        confirmColor: Int = -1,
        cancelColor: Int = -1,
        isCloseShow: Boolean = false,
        isCancelable: Boolean = true,
        isCancelButtonShow: Boolean = true,
        contentGravity: Int = Gravity.START,
        isDividerShow: Boolean = true,
        cancelDrawableId: Int = -1,
        confirmDrawableId: Int = -1,
        setting: DialogSetting? = null,
        onConfirm: DialogInterface.() -> Boolean,
        onCancel: (DialogInterface.() -> Boolean)? = null,
        onClose: (() -> Unit)? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ): Dialog {
        // Configures the shared builder. The chained apply blocks pick default button labels and
        // optional colour overrides before the listener is attached.
        val builder = DzCommonDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setCommonView(customView)
            .setCloseable(isCloseShow)
            .setCancelable(isCancelable)
            .setContentGravity(contentGravity)
            .setDividerShow(isDividerShow)
            .setCancelButtonEnable(isCancelButtonShow)
            .setDialogSetting(setting)
            .apply {
                // An empty label falls back to the localized default, so the left button always
                // has text even when cancel is omitted.
                if (!TextUtils.isEmpty(cancel)) setLeftButton(cancel)
                else setLeftButton(context.getString(R.string.def_dialog_cancel))
            }.apply {
                // Same rule for the right button, with the default confirm string used when
                // confirm is empty.
                if (!TextUtils.isEmpty(confirm)) setRightButton(confirm)
                else setRightButton(context.getString(R.string.def_dialog_confirm))
            }.apply {
                // -1 means "no override", so that value, which is opaque white as an ARGB int,
                // cannot be passed to force a colour this way.
                if (confirmColor != -1) setConfirmButtonColor(confirmColor)
            }.apply {
                if (cancelColor != -1) setCancelButtonColor(cancelColor)
            }.setButtonLayoutDrawableRes(cancelDrawableId, confirmDrawableId)
            .setDialogListener(CompatTextDialogClickListener({ onConfirm(it!!) }, onCancel?.let { c -> { d -> c(d!!) } }, onClose))
            .setOnDismissListener(onDismissListener)
        // builder.show() both displays the dialog and returns it, so the caller can later dismiss
        // it or read its views.
        val pair = builder.show()
        return pair
    }

    /*
     * ====================================================================
     * 通用列表选择弹窗，比如清单选择/性别选择
     * ====================================================================
     */
    fun showListDialog(
        context: Context,
        title: String,
        list: List<String>,
        setting: DialogSetting? = null,
        isCancelable: Boolean = true,
        onSelect: (position: Int) -> Unit,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // The item listener hands only the tapped index to onSelect, and that index matches the
        // position in list. Cancelability and the dismiss listener follow the arguments.
        DzCommonDialog.Builder(context)
            .setTitle(title)
            .setDialogSetting(setting)
            .setItems(list) { _, index ->
                onSelect.invoke(index)
            }
            .setCancelable(isCancelable)
            .setOnDismissListener(onDismissListener).show()
    }

    /**
     * 选项弹窗，用于扩展性强的弹窗需求
     *
     * @param customView 自定义的布局
     * 如果用带文本样式的弹窗封装需求着实复杂的话，可以优先选择此方式
     */
    fun showPopupDialog(
        context: Context,
        customView: View,
        title: String = "",
        cancel: String = "",
        confirm: String = "",
        isCloseShow: Boolean = true,
        isCancelable: Boolean = false,
        isCancelButtonShow: Boolean = true,
        heightScaleInScreen: Float = 0.7f,
        setting: DialogSetting? = null,
        onConfirm: () -> Boolean,
        onCancel: (() -> Unit)? = null,
        onClose: (() -> Unit)? = null
    ): Dialog {
        // Adapts the plain callbacks to the compat form. onConfirm ignores the DialogInterface
        // receiver, and onCancel is wrapped to report true after running. No onDismiss is passed,
        // so the compat default of null applies.
        return showPopupDialogCompat(
            context,
            customView,
            title,
            cancel,
            confirm,
            isCloseShow,
            isCancelable,
            isCancelButtonShow,
            heightScaleInScreen,
            setting,
            { onConfirm.invoke() }, {
                onCancel?.invoke()
                true
            },
            onClose
        )
    }

    /**
     * 选项弹窗，用于扩展性强的弹窗需求
     *
     * @param customView 自定义的布局
     * 如果用带文本样式的弹窗封装需求着实复杂的话，可以优先选择此方式
     */
    fun showPopupDialogCompat(
        context: Context,
        customView: View,
        title: String = "",
        cancel: String = "",
        confirm: String = "",
        isCloseShow: Boolean = true,
        isCancelable: Boolean = false,
        isCancelButtonShow: Boolean = true,
        heightScaleInScreen: Float = 0.7f,
        setting: DialogSetting? = null,
        onConfirm: DialogInterface.() -> Boolean,
        onCancel: (() -> Boolean)? = null,
        onClose: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ): Dialog {
        // Uses create() rather than show() so the window size and gravity can be changed before
        // the dialog appears.
        val pair: Dialog = DzCommonDialog.Builder(context)
            .setTitle(title)
            .setCommonView(customView)
            .setCloseable(isCloseShow)
            .setCancelable(isCancelable)
            .setCancelButtonEnable(isCancelButtonShow)
            .setDialogSetting(setting)
            .setDialogListener(PopupCompatClickListener({ onConfirm(it!!) }, onCancel, onClose))
            .setOnDismissListener {
                onDismiss?.invoke()
            }
            .apply {
                if (!TextUtils.isEmpty(cancel)) setLeftButton(cancel)
                else setLeftButton(context.getString(R.string.def_dialog_cancel))
            }.apply {
                if (!TextUtils.isEmpty(confirm)) setRightButton(confirm)
                else setRightButton(context.getString(R.string.def_dialog_confirm))
            }
            .create()
        // The height is a fraction of the screen height. For example, a 2400 px tall screen with
        // the default 0.7 gives 1680 px.
        val height = (UIUtils.getScreenRect(context).height() * heightScaleInScreen).toInt()
        // Full screen width combined with Gravity.BOTTOM makes the dialog sit like a bottom sheet.
        // These attribute fields are changed before show().
        pair.window?.attributes?.width = UIUtils.getScreenRect(context).width()
        pair.window?.attributes?.height = height
        pair.window?.attributes?.gravity = Gravity.BOTTOM
        // Clears the decor view padding so the content reaches the window edges.
        pair.window?.decorView?.setPadding(0, 0, 0, 0)
        // The view lookups below come after show(). Each id comes from the builder's layout; a
        // missing view yields null, and the safe calls then skip that step.
        pair.show()
        // Re-chains the layout from the bottom up: buttons pinned to the background's bottom, the
        // divider above the buttons, and the content above the divider.
        val background = pair.findViewById<View>(R.id.dialog_background_id)
        val contentRoot = pair.findViewById<View>(R.id.dialog_content_root_id)
        val divide = pair.findViewById<View>(R.id.dialog_divide_id)
        val buttonLayout = pair.findViewById<View>(R.id.dialog_button_layout_id)
        (buttonLayout?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToBottom =
            R.id.dialog_background_id
        (divide?.layoutParams as? ConstraintLayout.LayoutParams)?.bottomToTop =
            R.id.dialog_button_layout_id
        (contentRoot?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // A height of 0 with both vertical constraints set lets the content stretch to fill
            // the space above the divider.
            this.height = 0
            bottomToTop = R.id.dialog_divide_id
        }
        // Gives the background the same pixel height as the window, so the re-chained views span
        // the full height.
        background?.layoutParams?.height = height
        return pair
    }

    /**
     * 显示一张图片
     * @param img 图片链接
     * @param onSelect 显示图片成功的方法
     */
    fun showImageDialog(
        context: Context,
        img: String,
        onSelect: (path: String) -> Unit,
        onCancel: (() -> Unit)? = null
    ) {
        // Returns right away. Whatever appears after loading, and the calls to onSelect or
        // onCancel, are left to ImageLoadListener, which receives the context, both callbacks and
        // the url.
        BitmapLoader.downloadImage(img, ImageLoadListener(context, onSelect, img, onCancel))
    }

    /**
     * 显示升级弹窗，弹窗部分不提供事件回调，只提供确认回调
     *
     * @param url 下载链接
     * @param newVersion 新版本号，用于拼接安装包文件名
     * @param customView 自定义的布局
     * @param setting 弹窗设置
     * @param onConfirm 确认事件
     * @param onCancel 取消事件
     *
     */
    fun showUpgradeDialog(
        context: Context,
        url: String,
        newVersion: String,
        customView: View,
        confirmButton: String,
        cancelButton: String,
        isForceUpgrade: Boolean = false,
        isFileUrl: Boolean = false,
        setting: DialogSetting? = null,
        onConfirm: () -> Boolean,
        onCancel: (() -> Unit)? = null
    ): Pair<Dialog, OnPermissionCallback> {
        val pair: Dialog
        //升级弹窗点击外部不消失
        val settingValue = setting ?: dialogSetting.copy()
        // When the caller passes a setting, that object itself is mutated. Only the global
        // fallback is copied, so the shared setting stays unchanged.
        settingValue.isCustomViewWithoutMargin = true
        // The dialog is never cancelable. A forced upgrade also hides the cancel button, leaving
        // confirm as the only action.
        pair = showTextDialog(
            context,
            customView = customView,
            cancel = cancelButton,
            confirm = confirmButton,
            isCancelable = false,
            setting = settingValue,
            isCancelButtonShow = !isForceUpgrade,
            onConfirm = {
                if (!onConfirm.invoke() && isFileUrl) {
                    // The download starts only when the caller's onConfirm returns false and
                    // isFileUrl is true. The lambda then returns !isForceUpgrade, which is false
                    // for a forced upgrade and true otherwise.
                    startDownloading(context, url, newVersion, settingValue, onCancel)
                }
                !isForceUpgrade
            },
            onCancel = onCancel
        )
        // Returned to the caller so it can report the result of its install-permission request.
        // Only a denial shows the settings prompt.
        val callback = object : OnPermissionCallback {
            override fun onResult(isGranted: Boolean) {
                if (!isGranted) showRequiredInstallPermissionDialog(context)
            }
        }
        // The caller gets the shown dialog together with the permission callback.
        return Pair(pair, callback)
    }

    /**
     * 下载安装包：本地已存在则直接安装，否则显示下载进度弹窗
     */
    internal fun startDownloading(
        context: Context,
        url: String,
        version: String,
        setting: DialogSetting? = null,
        onCancel: (() -> Unit)? = null
    ) {
        // The size lookup and the file check run inside this block. Anything that touches views is
        // posted through runOnUiThread.
        ThreadUtils.doSync {
            val apkSize = url.getApkSize()
            val pair = context.checkApkFile(version, apkSize)
            // The file name combines the version and the size. For example, version "2.1.0" with a
            // size of 5242880 gives "2.1.0_5242880.apk".
            val apkName = version + "_" + apkSize + ".apk"
            // For a non-Activity context, nothing is shown or installed after the check.
            if (context is Activity) {
                context.runOnUiThread {
                    // When the file check succeeds, second is expected to hold the file. It is
                    // force-unwrapped on that assumption.
                    if (pair.first) {
                        // Installation is attempted only when the app may request package
                        // installs. Otherwise the user is sent to the permission prompt and
                        // nothing is installed.
                        if (!DzWidgetUtils.canRequestPackageInstalls(context)) {
                            showRequiredInstallPermissionDialog(context)
                            return@runOnUiThread
                        }
                        context.install(pair.second!!)
                        return@runOnUiThread
                    }
                    // Reached only when no usable local file exists, so the download begins with a
                    // progress dialog.
                    showProgressDialog(context, url, apkName, setting, onCancel)
                }
            }
        }
    }

    /**
     * 提示需要开启安装未知应用权限
     */
    internal fun showRequiredInstallPermissionDialog(context: Context) {
        // Uses the default cancel button. Confirm opens the system screen for this package's
        // unknown-source install permission, then returns true.
        showTextDialog(
            context,
            title = context.getString(R.string.permission_title),
            content = context.getString(R.string.permission_install_tip),
            confirm = context.getString(R.string.permission_go),
            onConfirm = {
                context.startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.packageName)
                    )
                )
                true
            }
        )
    }

    /**
     * 下载进度弹窗
     */
    private fun showProgressDialog(
        context: Context,
        url: String,
        apkName: String,
        setting: DialogSetting? = null,
        onCancel: (() -> Unit)? = null
    ): Dialog {
        // Resets the shared downloading flag before a new download is started below.
        isDownloading = false
        // Falls back to the global setting itself, not a copy, so its colour fields decide the
        // button colour.
        val settingValue = setting ?: dialogSetting
        // Inflated without a parent. The dialog supplies the container through customView.
        val view = LayoutInflater.from(context).inflate(R.layout.dz_dialog_download_progress, null)
        val progressBar = view.findViewById<ProgressBar>(R.id.dialog_progress_id)
        val percentView = view.findViewById<TextView>(R.id.dialog_progress_percent_id)
        // The confirm button acts as the cancel action: it carries the cancel label, the real
        // cancel button is hidden and the dialog is not cancelable. That button is therefore the
        // only exit, and it runs onCancel.
        val dialog = showTextDialog(
            context,
            customView = view,
            confirm = context.getString(R.string.def_dialog_cancel),
            confirmColor = if (settingValue.isAttrId) {
                // isAttrId decides whether confirmTextColorResId is resolved as a theme attribute
                // or as a colour resource.
                UIUtils.getColorByAttr(context, settingValue.confirmTextColorResId)
            } else {
                UIUtils.getColor(context, settingValue.confirmTextColorResId)
            },
            isCancelable = false,
            isCancelButtonShow = false,
            onConfirm = {
                onCancel?.invoke()
                true
            }
        )
        // ProgressDialogCallback receives the progress bar, the percent label and the dialog so it
        // can update or close them. The third argument is read with getInt under the key
        // "apk_download_percent".
        context.downloadFile(
            url,
            apkName,
            context.getInt("apk_download_percent"),
            ProgressDialogCallback(context, apkName, progressBar, percentView, dialog),
            DownloadingCondition
        )
        // Returned while the download continues.
        return dialog
    }

    /**
     * 计算下拉弹窗向上显示时的偏移量，下方空间足够时返回 0
     */
    private fun calculateDropdownOffset(anchorView: View, contentHeight: Int): Int {
        // The anchor's context must be an Activity, because of the cast below. Any other context
        // throws a ClassCastException.
        val location = IntArray(2)
        val rect = Rect()
        (anchorView.context as Activity).window.decorView.getWindowVisibleDisplayFrame(rect)
        anchorView.getLocationOnScreen(location)
        var isTextShowAll = true
        val viewBottom = location[1] + anchorView.height
        val viewVisibleBottom = rect.bottom
        var offset = 0
        // A worked example: a visible frame bottom of 2200, an anchor at y 1900 and an anchor
        // height of 100 give a viewBottom of 2000 and 200 px of space. A content height of 240
        // then makes the offset 100 + 240 = 340. With 300 px of space the offset is 0. Equal space
        // also opens upward.
        if (viewVisibleBottom - viewBottom <= contentHeight) {
            isTextShowAll = false
        }
        if (!isTextShowAll) {
            offset = anchorView.height + contentHeight
        }
        // Logged at error level on every call.
        Log.e(
            "click_dropdown",
            "viewBottom=$viewBottom, viewVisibleBottom=$viewVisibleBottom, offset=$offset, isTextShowAll=$isTextShowAll[contentHeight=$contentHeight]"
        )
        return offset
    }

    /**
     * 下拉选择弹窗，依附于 anchorView 显示
     *
     * @param defaultPosition 默认选中位置，-1 时取上次选中的位置
     * @param menuLayoutId 条目布局，0 时使用默认布局
     */
    fun <T> showDropdownDialog(
        context: Context,
        anchorView: View,
        defaultPosition: Int = -1,
        dividerColor: Int? = null,
        dialogBackgroundColor: Int? = null,
        selectColor: Int? = null,
        selectDrawable: Int? = null,
        setting: DialogSetting? = null,
        menuLayoutId: Int = 0,
        list: List<T>,
        itemTransfer: ((item: T) -> String)? = null,
        init: (PopupWindow.(view: View, item: T, position: Int) -> Unit)? = null,
        onItemClick: ((Int) -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        // Inflated without a parent. The PopupWindow below hosts it.
        val content = LayoutInflater.from(context).inflate(R.layout.dz_dropdown_menu, null)
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. A non-null background together
        // with outside-touchable lets taps outside the popup dismiss it.
        val popupWindow = PopupWindow(content, -1, -2).apply {
            setBackgroundDrawable(BitmapDrawable())
            isFocusable = true
            isOutsideTouchable = true
        }
        val recyclerView = content.findViewById<RecyclerView>(R.id.dialog_dropdown_rv_id)
        // Declared var because it is re-pointed to the bottom arrow when the menu opens upward.
        // The later sizing and hiding then affect whichever arrow is shown.
        var arrow = content.findViewById<View>(R.id.dialog_dropdown_arrow_id)
        val bottomArrow = content.findViewById<View>(R.id.dialogDropDownBottom)
        val card = content.findViewById<CardView>(R.id.dialog_dropdown_card_id)

        recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        // A 1 dp divider is added only when a colour is given.
        dividerColor?.let {
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    it,
                    UIUtils.dp2px(context, 1f)
                )
            )
        }
        // Paints the arrow, card and list with the same colour so they read as one shape.
        dialogBackgroundColor?.let {
            arrow.setBackgroundColor(it)
            card.setBackgroundColor(it)
            recyclerView.setBackgroundColor(it)
        }
        // The expected content height is dropdownHeightDp, or 80 dp when there is no setting. A
        // positive result means the menu will open above the anchor.
        val calculateDropdownOffset = calculateDropdownOffset(
            anchorView,
            UIUtils.dp2px(context, setting?.dropdownHeightDp?.toFloat() ?: 80f)
        )
        // All sizing, alignment and background options apply only when a setting is passed.
        // Otherwise the layout's own values stay.
        setting?.let { st ->
            if (calculateDropdownOffset > 0) {
                // When opening upward, the top arrow is hidden and the bottom arrow shows only if
                // isArrowShow is true.
                arrow.visibility = View.GONE
                bottomArrow.visibility = if (st.isArrowShow) View.VISIBLE else View.GONE
                // 向上弹出时改用底部箭头
                arrow = bottomArrow
            } else {
                arrow.visibility = if (st.isArrowShow) View.VISIBLE else View.GONE
                bottomArrow.visibility = View.GONE
            }
            // -1 is the "keep layout size" sentinel for these four dimensions.
            if (st.arrowWidthDp != -1)
                arrow.layoutParams.width = UIUtils.dp2px(context, st.arrowWidthDp)
            if (st.arrowHeightDp != -1)
                arrow.layoutParams.height = UIUtils.dp2px(context, st.arrowHeightDp)
            if (st.dropdownWidthDp != -1)
                card.layoutParams.width = UIUtils.dp2px(context, st.dropdownWidthDp)
            if (st.dropdownHeightDp != -1)
                card.layoutParams.height = UIUtils.dp2px(context, st.dropdownHeightDp)
            // A radius of -1f and an elevation of 0f leave the layout values untouched. The
            // elevation is applied to both the arrow and the card.
            if (st.dropdownCardRadius != -1f) card.radius = st.dropdownCardRadius
            if (st.dropdownCardElevation != 0f) {
                arrow.elevation = st.dropdownCardElevation
                card.cardElevation = st.dropdownCardElevation
            }
            // 1 aligns to the start, 0 stretches across the root, and any other value aligns to
            // the end. Each branch also places the arrow against the card on the same side.
            when (st.dropdownAlignType) {
                // 左对齐
                1 -> {
                    (card.layoutParams as ConstraintLayout.LayoutParams)
                        .startToStart = R.id.dialog_dropdown_root_id
                    (card.layoutParams as ConstraintLayout.LayoutParams)
                        .marginStart = UIUtils.dp2px(context, st.dropdownMarginSideDp)

                    (arrow.layoutParams as ConstraintLayout.LayoutParams).startToStart =
                        R.id.dialog_dropdown_card_id
                    (arrow.layoutParams as ConstraintLayout.LayoutParams).marginStart =
                        UIUtils.dp2px(context, st.arrowMarginSideDp)
                }
                // 铺满
                0 -> {
                    (card.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Constraining both sides with zero margins makes the card span the root's
                        // full width.
                        endToEnd = R.id.dialog_dropdown_root_id
                        startToStart = R.id.dialog_dropdown_root_id
                        marginEnd = 0
                        marginStart = 0
                    }
                    (arrow.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Both ends are tied to the card, placing the arrow between the card's
                        // edges.
                        endToEnd = R.id.dialog_dropdown_card_id
                        startToStart = R.id.dialog_dropdown_card_id
                        marginEnd = 0
                        marginStart = 0
                    }
                }
                // 右对齐
                else -> {
                    (card.layoutParams as ConstraintLayout.LayoutParams)
                        .endToEnd = R.id.dialog_dropdown_root_id
                    (card.layoutParams as ConstraintLayout.LayoutParams)
                        .marginEnd = UIUtils.dp2px(context, st.dropdownMarginSideDp)

                    (arrow.layoutParams as ConstraintLayout.LayoutParams).endToEnd =
                        R.id.dialog_dropdown_card_id
                    (arrow.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                        UIUtils.dp2px(context, st.arrowMarginSideDp)
                }
            }
            // Horizontal padding only. A dropdownPaddingRect applied later replaces it, because it
            // sets all four sides.
            st.dropdownContentPadding?.let {
                recyclerView.setPadding(it, 0, it, 0)
            }
            // The shadow background is chosen by direction: the "on top" variant when the menu
            // opens above the anchor.
            val bg = if (calculateDropdownOffset > 0) {
                st.dropdownShadowBackgroundOnTopResId
            } else {
                st.dropdownShadowBackgroundResId
            }
            // With a shadow background, the arrow, the card elevation, the corner radius and the
            // card colour are all removed. The recycler's background resource becomes the only
            // visible frame.
            bg?.let {
                arrow.visibility = View.GONE
                card.cardElevation = 0f
                card.radius = 0f
                card.setBackgroundColor(Color.TRANSPARENT)
                card.setCardBackgroundColor(Color.TRANSPARENT)
                recyclerView.setBackgroundResource(it)
            }
            // Runs last, so it wins over dropdownContentPadding.
            st.dropdownPaddingRect?.let {
                recyclerView.setPadding(it.left, it.top, it.right, it.bottom)
            }
        }
        // The selection order is an explicit defaultPosition, then the position saved on the
        // anchor by an earlier tap, then 0. For example, with defaultPosition -1 and a saved tag
        // of 3, item 3 is highlighted.
        val curPosition = when {
            defaultPosition != -1 -> {
                defaultPosition
            }
            anchorView.getTag(anchorView.id) != null -> {
                // Only the click listener below writes this tag, always as an Int.
                anchorView.getTag(anchorView.id) as Int
            }
            else -> {
                0
            }
        }
        // 0 selects the library's default item layout.
        val layoutId = if (menuLayoutId != 0) menuLayoutId else R.layout.dz_item_dropdown_menu
        // Items get text only when the item root is a TextView, using itemTransfer when given and
        // toString() otherwise. curPosition is fixed when the menu opens. init runs for every
        // item, with the popup as its receiver. The list is copied into a new mutable list.
        val adapter = object : AbsRecyclerAdapterKt<T>(context, layoutId, list.toMutableList(), { itemView, item, position ->
            (itemView as? TextView)?.text = itemTransfer?.invoke(item) ?: item.toString()
            if (position == curPosition) {
                selectColor?.let { (itemView as? TextView)?.setTextColor(it) }
                selectDrawable?.let { itemView.setBackgroundResource(it) }
            }
            init?.invoke(popupWindow, itemView, item, position)
        }) {}
        // Stores the position on the anchor under its own id as the tag key, which setTag requires
        // to be an application resource id. The callback runs next, then the popup closes.
        adapter.setOnItemClickListener { _, _, position, _ ->
            // 记录选中位置，下次打开时默认选中
            anchorView.setTag(anchorView.id, position)
            onItemClick?.invoke(position)
            popupWindow.dismiss()
        }
        recyclerView.adapter = adapter
        // Every dismissal restores full window alpha, undoing the dimming applied after showing.
        popupWindow.setOnDismissListener {
            onDismiss?.invoke()
            if (context is Activity) {
                val attributes = context.window.attributes
                attributes.alpha = 1.0f
                context.window.attributes = attributes
                context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        // A negative y offset lifts the popup by the anchor height plus the content height, so it
        // appears above the anchor.
        if (calculateDropdownOffset > 0) {
            val offset = calculateDropdownOffset
            popupWindow.showAsDropDown(anchorView, 0, -offset)
        } else {
            popupWindow.showAsDropDown(anchorView)
        }
        // Dims the host window to half alpha after showing, unless the setting sets
        // isDropdownDimOpen to false. With no setting, the window is dimmed.
        if (context is Activity) {
            val attributes = context.window.attributes
            attributes.alpha = 0.5f
            if (setting?.isDropdownDimOpen == false) {
                attributes.alpha = 1.0f
            }
            context.window.attributes = attributes
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

}
