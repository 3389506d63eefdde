/*
 * Extension helpers for Android views, contexts and strings: a password visibility toggle,
 * clipboard copying, click throttling, process exit, safe-area and font-size lookups, link
 * routing, and a set of dialog builders. Most dialog builders follow one pattern: inflate a
 * layout, find its views, attach listeners that write into a shared error TextView, then pass the
 * view to DialogUtils.showTextDialog. Their onConfirm lambda returns a Boolean worked out from the
 * input checks. The copy helpers go through onSingleClick, so each copy button gets its own click
 * throttle.
 */
package net.valvarex.common.ext

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import java.io.File
import kotlin.system.exitProcess
import net.valvarex.app.R
import net.valvarex.app.databinding.DialogConsultantLayoutBinding
import net.valvarex.app.entity.BannerItem
import net.valvarex.app.entity.NewShares
import net.valvarex.app.entity.NewStockItem
import net.valvarex.app.entity.WebFontItem
import net.valvarex.app.login.showForgetTradePwdHintDialog
import net.valvarex.app.utils.ImageHelper
import net.valvarex.common.Constant
import net.valvarex.common.bindInputWatch
import net.valvarex.common.getServicePwdFilter
import net.valvarex.common.getSaveItemJson
import net.valvarex.common.getTradePwdFilter
import net.valvarex.common.manager.DialogManager
import net.valvarex.common.manager.PageManager
import net.valvarex.common.toast
import net.valvarex.toolkit.DelayInterval
import net.valvarex.toolkit.JsonUtil
import net.valvarex.toolkit.ThreadUtils
import net.valvarex.toolkit.UIUtils
import net.valvarex.toolkit.log.LogUtils
import net.valvarex.widget.DialogUtils

/**
 * 初始化EditText属性
 * @param showView 密码可见可隐藏的ImageView
 * @return 无
 *
 */
internal fun EditText.addTransformationMethod(showView: ImageView?=null) {
    showView?.setOnClickListener {
        // The current method decides the next state, so a field with no transformation method, or
        // any other kind, falls to the else branch and becomes masked. The icon set after the swap
        // shows the new state: plain text pairs with the show-password drawable.
        if (transformationMethod is PasswordTransformationMethod) {
            transformationMethod = HideReturnsTransformationMethod.getInstance()
            showView.setImageDrawable(
                UIUtils.getDrawableByAttr(context, R.attr.login_show_password)
            )
        } else {
            transformationMethod = PasswordTransformationMethod.getInstance()
            showView.setImageDrawable(
                UIUtils.getDrawableByAttr(context, R.attr.login_hide_password)
            )
        }
        // Moves the caret to the end of the text after the swap, so the user can keep typing where
        // they left off.
        setSelection(text.toString().length)
    }
}
/**
 * 绑定点击复制
 * @param targetView textView 可以留空
 * @param filterText 过滤字符
 * @return 无
 *
 */
internal fun TextView.bindClickCopy(targetView: TextView? = null, filterText: String? = null) {
    onSingleClick {
        val clipboard =
            this.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With no targetView the label copies its own text, read at click time rather than at bind
        // time, so later text changes are picked up.
        val text = (targetView ?: this).text.toString()
        clipboard.setPrimaryClip(
            ClipData.newPlainText(
                "Label",
                if (filterText == null) {
                    text
                } else {
                    // Removes every occurrence of filterText before copying, e.g. "AB-12-C" with
                    // filter "-" copies "AB12C".
                    text.replace(filterText, "")
                }
            )
        )
        context.toast(context.getString(R.string.hint_copy_success))
    }
}

/**
 * 退出程序
 * @return 无
 *
 */
internal fun Context.exitApp() {
    // The sleep and the kill run inside ThreadUtils.doSync; a failure is only printed and not
    // rethrown, so the caller gets no signal.
    ThreadUtils.doSync {
        try {
            ThreadUtils.sleep(500)
            android.os.Process.killProcess(android.os.Process.myPid())
            // Reached only if execution continues past killProcess; it ends the JVM with status 0
            // as a second step.
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * 获取刘海
 *
 */
internal fun Context.getSafeAreaTop() = if (Constant.iNotchHeight == 0) {
    this.resources.getDimension(R.dimen.status_height).toInt()
} else {
    Constant.iNotchHeight
}

/**
 * 获取网页面的文本大小
 */
fun Context.getWebPageFontSize(page: String): Int {
    val json = getSaveItemJson("", page)
    // With no saved JSON for this page, a fresh WebFontItem with size 2 is built and not stored,
    // so every call without saved data returns 2.
    val fontItem = if (TextUtils.isEmpty(json)) {
        val newItem = WebFontItem(page, 2)
        newItem
    } else {
        val fontItem = JsonUtil.jsonToBean(json, WebFontItem::class.java)
        fontItem as WebFontItem
    }
    return fontItem.textSize
}
/**
 * 处理特殊格式连接，如邮箱连接 pdf链接
 * @param link 链接
 * @return 无
 *
 */
fun Context.handlePdfLink(link: String) {
    LogUtils.ERROR.e("download", "PDF超链接>>[$link]")
    if (link.contains(".pdf")) {
        PageManager.toPDFPage(this, link, "")
    } else if (link.startsWith("mailto:")) {
        val uri = Uri.parse(link)
        this.startActivity(Intent(Intent.ACTION_VIEW, uri))
    } else {
        PageManager.toH5Page(this, link, "")
    }
}


/**
 * 检查url是否已编码
 *
 */
fun isUrlEncoded(url: String): Boolean {
    // True when any percent sign is followed by two hex digits: "a%20b" is true, while "100%" and
    // "%zz" are false. A string containing both encoded and raw characters still counts as
    // encoded.
    return url.contains(Regex("%[0-9A-Fa-f]{2}"))
}
/**
 * 点击事件，800ms内重复点击无效
 */
fun View.onSingleClick(onClick: () -> Unit) {
    // One DelayInterval is created for each call and captured by the listener, so the throttle
    // belongs to this view. Calling onSingleClick again replaces the listener and its throttle.
    val delayer = DelayInterval(800)
    setOnClickListener {
        if (delayer.beyond()) {
            onClick()
        }
    }
}

/**
 * Resizes the top compound drawable; note the parameter order is height, then width.
 */
fun TextView.resetDrawableTopSize(height: Int, width: Int) {
    // compoundDrawables is ordered left, top, right, bottom, so index 1 is the top drawable.
    val drawableTop = compoundDrawables[1]
    drawableTop.setBounds(0, 0, width, height)
    // Nulls are passed for the other three positions, so any left, right or bottom drawable is
    // removed from the view.
    setCompoundDrawables(null, drawableTop, null, null)
}
/**
 * 显示顾问弹窗
 * @param advisorAvatar Imageview 可以不传
 */
fun Context.showConsultantInfoDialog(
    advisorName: String,
    mainlandPhone: String,
    hkPhone: String,
    advisorEmail: String,
    advisorAvatar: ImageView? = null,
) {
    val binding = DialogConsultantLayoutBinding.inflate(LayoutInflater.from(this))

    // A phone row is shown only when its number is non-empty; the email row is always shown.
    binding.phoneLayout.isVisible = mainlandPhone.isNotEmpty()
    binding.phoneHkLayout.isVisible = hkPhone.isNotEmpty()

    // Each copy button puts its own value on the clipboard with its own label.
    binding.phoneCopyMainland.onSingleClick {
        val clipboard =
            this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Phone", mainlandPhone))
        toast(getString(R.string.hint_copy_success))
    }

    binding.phoneHkCopy.onSingleClick {
        val clipboard =
            this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("HK Phone", hkPhone))
        toast(getString(R.string.hint_copy_success))
    }

    binding.emailCopy.onSingleClick {
        val clipboard =
            this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Email", advisorEmail))
        toast(getString(R.string.hint_copy_success))
    }

    binding.dialogNameTitle.text = advisorName
    binding.tvPhoneMainland.text = mainlandPhone
    binding.tvPhoneHk.text = hkPhone
    binding.tvEmail.text = advisorEmail
    if (advisorAvatar != null) {
        // The avatar reuses the drawable object of the passed ImageView; without one, the bundled
        // consultant image is shown.
        binding.consultantAvatar.setImageDrawable(advisorAvatar.drawable)
    } else {
        binding.consultantAvatar.setImageResource(R.mipmap.consultant_ima)
    }

    val dialog = Dialog(this)
    // Must come before setContentView, since window features cannot be requested once content is
    // set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setCancelable(true)
    dialog.setContentView(binding.root)
    val window = dialog.window
    window?.apply {
        setBackgroundDrawableResource(android.R.color.transparent)
        setGravity(Gravity.CENTER)
        // The window is 300dp wide and wraps its content in height, centred on a transparent
        // background.
        setLayout(UIUtils.dp2px(this@showConsultantInfoDialog, 300f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
    dialog.show()
}

/**
 * Opens a nickname editor that rejects empty names and names equal to the old one, passing the
 * trimmed new name to onSubmit.
 */
fun Context.showInputNickName(
    oldNickName: String,
    dialogTitle: String = getString(R.string.user_info_nickname_update),
    hintText: String = getString(R.string.user_info_nickname_input),
    emptyHint: String = getString(R.string.user_info_nickname_input_empty),
    textColor: Int = -1,
    hintColor: Int = -1,
    errorColor: Int = -1,
    onSubmit: (String) -> Unit
) {
    val dialogView = LayoutInflater.from(this)
        .inflate(R.layout.item_update_nick_name_input, null)
    val editText = dialogView.findViewById<EditText>(R.id.etNickNameInput)
    val errHintView = dialogView.findViewById<TextView>(R.id.set_nickname_error_id)

    // -1 means no colour was passed, so the colour from the layout is kept; the same holds for
    // hintColor and errorColor.
    if (textColor != -1) {
        editText.setTextColor(textColor)
    }
    if (hintColor != -1) {
        editText.setHintTextColor(hintColor)
    }
    editText.hint = hintText
    editText.maxLines = 1
    // The old name is set before the watcher is added, so filling the field does not trigger the
    // same-name check.
    editText.setText(oldNickName)
    if (errorColor != -1) {
        errHintView.setTextColor(errorColor)
    }
    editText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // The live check compares untrimmed text, while confirm trims. For example, with old name
        // "Amy", typing "Amy " clears the hint, but confirm trims it to "Amy" and shows the
        // same-name error. Clearing the field leaves any existing hint in place.
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                if (oldNickName == s.toString()) {
                    errHintView.text = getString(R.string.user_info_nickname_same)
                    return
                }
                errHintView.text = ""
            }
        }
    })
    DialogUtils.showTextDialog(
        context = this,
        title = dialogTitle,
        customView = dialogView,
        confirm = getString(R.string.common_confirm),
        cancel = getString(R.string.common_cancel),
        isCancelable = false,
        onConfirm = {
            val nickName = editText.text.toString().trim()
            if (TextUtils.isEmpty(nickName)) {
                errHintView.text = emptyHint
                // The false result goes back to showTextDialog. onSubmit runs only when the
                // trimmed name is non-empty and differs from the old one, and then true is
                // returned.
                return@showTextDialog false
            } else if (oldNickName == nickName) {
                errHintView.text = getString(R.string.user_info_nickname_same)
                return@showTextDialog false
            }
            errHintView.text = ""
            onSubmit(nickName)
            return@showTextDialog true
        },
        onCancel = {}
    )
}


/**
 * 密码输入弹窗
 * @param action 回调类型：0 提交输入，2 输入为空，-1 取消，R.id.tvOneClickAction 点击一键操作
 */
fun Context.showInputPwd(
    isTrade: Boolean = false,
    dialogTitle: String = getString(R.string.auto_login_dialog_title),
    inputHintText: String = getString(R.string.auto_login_input_hint),
    errorHintText: String = getString(R.string.password_empty_hint),
    oneClickEnable: Boolean = false,
    action: (Int?, String, TextView, DialogInterface?) -> Boolean
): Dialog {
    // The 10dp value is used for horizontal padding, and half of it (5dp) for top and bottom.
    val screenPadding = UIUtils.dp2px(this, 10f)
    val dialogView = LayoutInflater.from(this@showInputPwd)
        .inflate(R.layout.item_custom_input_pwd, null)
    val editText = dialogView.findViewById<EditText>(R.id.etPwdInput)
    val ivPwdInputClear = dialogView.findViewById<ImageView>(R.id.ivPwdInputClear)
    val ivPwdInputShow = dialogView.findViewById<ImageView>(R.id.ivPwdInputShow)
    val errHintView = dialogView.findViewById<TextView>(R.id.tvInputErrorHint)
    val oneClickActionView = dialogView.findViewById<TextView>(R.id.tvOneClickAction)

    if (oneClickEnable) {
        oneClickActionView.visibility = View.VISIBLE
    }

    editText.setPadding(screenPadding, screenPadding / 2, screenPadding, screenPadding / 2)
    editText.hint = inputHintText
    editText.maxLines = 1

    // Assigning filters replaces the whole array, so any filters set on this EditText before this
    // line are dropped. Trade and service passwords get different filters.
    editText.filters = arrayOf(
        if (isTrade) getTradePwdFilter() else getServicePwdFilter()
    )
    editText.bindInputWatch(
        clearView = ivPwdInputClear,
        showView = ivPwdInputShow,
        counting = { length ->
            if (length > 0) {
                errHintView.text = ""
            }
        }
    )

    oneClickActionView.onSingleClick {
        // The one-click action sends the view id as the code, with empty text and a null dialog,
        // and its Boolean result is ignored.
        action(R.id.tvOneClickAction, "", errHintView, null)
    }

    return DialogUtils.showTextDialog(
        context = this@showInputPwd,
        title = dialogTitle,
        customView = dialogView,
        confirm = getString(R.string.common_confirm),
        cancel = getString(R.string.common_cancel),
        isCancelable = false,
        onConfirm = {
            val dialogInterface = this
            val pwdInput = editText.text.toString()
            if (pwdInput == "") {
                errHintView.text = errorHintText
                action(2, "", errHintView, dialogInterface)
                return@showTextDialog false
            }
            return@showTextDialog action(0, editText.text.toString(), errHintView, dialogInterface)
        },
        onCancel = {
            action(-1, "", errHintView, null)
        }
    )
}

fun Context.showIpoSubscribeDialog(banner: BannerItem, onShowDetail: () -> Unit, closeBanner: () -> Unit) {
    val dialogView = LayoutInflater.from(this)
        .inflate(R.layout.dz_dialog_new_stock_hint, null)

    val dialog = DialogManager.getTemplateDialog(this, dialogView, true, 15)
    val detailBtn = dialogView.findViewById<Button>(R.id.dns_detail_btn_id)
    val closeIv = dialogView.findViewById<ImageView>(R.id.dns_close_iv_id)
    val dnsSv = dialogView.findViewById<ScrollView>(R.id.dns_sv_id)
    val dnsContainer = dialogView.findViewById<LinearLayout>(R.id.dns_container_id)

    val sharesList = mutableListOf<NewShares>()

    // banner.obj can take two shapes. A Map is serialised and parsed back as a NewStockItem, and
    // its shares list is used. A List is walked, and each NewStockItem element becomes one
    // NewShares row. Any other value leaves the list empty.
    when (val json = banner.obj) {
        is Map<*, *> -> {
            val newStockItem = JsonUtil.jsonToBean(JsonUtil.beanToJson(json), NewStockItem::class.java)
            newStockItem?.shares?.let { sharesList.addAll(it) }
        }
        is List<*> -> {
            json.forEach {
                // List elements that are not NewStockItem are skipped without notice.
                if (it is NewStockItem) {
                    sharesList.add(NewShares(it.name, it.code, fee = it.fee))
                }
            }
        }
    }

    val dnsItemHeight = UIUtils.dp2px(this, 38f)
    val dnsSvMinHeight = UIUtils.dp2px(this, 121f)
    val displayCount = Math.min(sharesList.size, 10)
    // The scroll area is 38dp per row for at most 10 rows, but never less than 121dp. Two rows
    // give 121dp, five give 190dp, and fifteen are capped at 380dp, with the extra rows reached by
    // scrolling.
    val dnsSvHeight = Math.max(dnsSvMinHeight, dnsItemHeight * displayCount)
    dnsSv.layoutParams.height = dnsSvHeight
    sharesList.forEach { item ->
        val itemView = LayoutInflater.from(this).inflate(R.layout.dz_item_new_stock_ipo, null)
        val nameTv = itemView.findViewById<TextView>(R.id.ins_name_tv_id)
        val codeTv = itemView.findViewById<TextView>(R.id.ins_code_tv_id)
        val feeTv = itemView.findViewById<TextView>(R.id.ins_fee_tv_id)

        val name = item.name
        val fee = item.fee

        nameTv.text = name
        codeTv.text = item.code
        feeTv.text = fee

        // Rows are disabled, so they act as plain display items.
        itemView.isEnabled = false
        dnsContainer.addView(itemView)
    }
    // onShowDetail runs before the dismiss, and the dismiss then also triggers closeBanner.
    detailBtn.setOnClickListener {
        onShowDetail()
        dialog.dismiss()
    }
    closeIv.setOnClickListener { dialog.dismiss() }
    // closeBanner runs on every dismissal, whether from the detail button, the close icon or
    // anything else that closes the dialog.
    dialog.setOnDismissListener { closeBanner() }
    dialog.window
    dialog.setView(dialogView)
    dialog.show()
}





/**
 * 显示普通弹窗
 * @param confirmText 确定按钮文字
 * @param confirm 点击确定
 * @param cancel 点击取消
 */
fun String.showNormalDialog(
    context: Context,
    confirmText: String = context.getString(R.string.text_dialog_ok),
    confirm: (() -> Unit)? = null,
    cancel: (() -> Unit)? = null
) {
    // The receiver string is the body text. The title is empty, the cancel label is fixed, and
    // confirm always returns true after the optional callback.
    DialogUtils.showTextDialog(
        context = context, title = "", content = this, confirm = confirmText,
        cancel = context.getString(R.string.common_cancel),
        contentGravity = Gravity.CENTER,
        onConfirm = {
            confirm?.invoke()
            return@showTextDialog true
        },
        onCancel = {
            cancel?.invoke()
        }
    )
}
/**
 * 显示带标题的普通弹窗
 * @param title 标题
 * @param confirmText 确定按钮文字
 * @param confirm 点击确定
 * @param cancel 点击取消
 */
fun String.showNormalDialogWithTitle(
    context: Context,
    title: String,
    confirmText: String = context.getString(R.string.text_dialog_ok),
    confirm: (() -> Unit)? = null,
    cancel: (() -> Unit)? = null
) {
    // Same as showNormalDialog, except that a title is shown.
    DialogUtils.showTextDialog(
        context = context, title = title, content = this, confirm = confirmText,
        cancel = context.getString(R.string.common_cancel),
        contentGravity = Gravity.CENTER,
        onConfirm = {
            confirm?.invoke()
            return@showTextDialog true
        },
        onCancel = {
            cancel?.invoke()
        }
    )
}
/**
 * 图片选择弹窗
 */
fun Context.showPickPhotoDialog(imageHelper: ImageHelper, onChooseFile: (File) -> Unit) {
    val arr = resources.getStringArray(R.array.upload_file)
    DialogUtils.showListDialog(
        context = this,
        title = getString(R.string.dialog_select),
        list = arr.toList(),
        onSelect = { which ->
            when (which) {
                0 -> imageHelper.selectImage(PickPhotoSelectListener(onChooseFile), false)
                1 -> imageHelper.captureImage(
                    ImageHelper.OnImageCaptureListener { _, file, _ ->
                        if (file != null)
                            onChooseFile(file)
                    },
                    false
                )
            }
        }
    )
}
/**
 * Builds the trade-password check dialog. Submitting a non-empty password hands it to onSubmit,
 * together with the error view and the dialog, so the caller can show server errors.
 */
fun Context.showTradeVerifyPwdDialog(
    onSubmit: (String, TextView, DialogInterface) -> Unit,
    onClose: () -> Unit
): Dialog {
    val baseView = LayoutInflater.from(this)
        .inflate(R.layout.item_shares_verify, null)
    val tvClose = baseView.findViewById<ImageView>(R.id.ivInputDialogClose)
    val tvForget = baseView.findViewById<TextView>(R.id.tvInputDialogForget)
    val tvContent = baseView.findViewById<TextView>(R.id.tvInputDialogContent)
    val errHintView = baseView.findViewById<TextView>(R.id.tvInputDialogErrorHint)
    val editText = baseView.findViewById<EditText>(R.id.etPwdInput)

    val ivPwdInputShow = baseView.findViewById<ImageView>(R.id.ivPwdInputShow)
    val ivPwdInputClear = baseView.findViewById<ImageView>(R.id.ivPwdInputClear)

    editText.bindInputWatch(
        clearView = ivPwdInputClear,
        showView = ivPwdInputShow,
        counting = { _ ->
            errHintView.text = ""
        },
        inputFilter = getTradePwdFilter()
    )

    val desc1 = getString(R.string.trade_unlock_input_hint)
    val desc2 = getString(R.string.security_verify_hint3)
    val builder = SpannableStringBuilder()
    builder.append(desc1)

    val keyWord = object : ClickableSpan() {
        // onClick is empty, so the span only recolours the text and removes its underline.
        override fun onClick(widget: View) {}
        override fun updateDrawState(tp: TextPaint) {
            tp.color = UIUtils.getColorByAttr(this@showTradeVerifyPwdDialog, R.attr.trade_verify_dialog_content_highlight)
            tp.isUnderlineText = false
        }
    }
    // Highlights the last desc2.length characters of desc1, which relies on desc1 ending with
    // desc2. For example, lengths 20 and 6 give the span 14 to 20.
    builder.setSpan(keyWord, desc1.length - desc2.length, desc1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    tvContent.text = builder
    // LinkMovementMethod lets the ClickableSpan in the content text receive touches.
    tvContent.movementMethod = LinkMovementMethod.getInstance()

    // The close icon only calls onClose; this listener does not dismiss the dialog itself.
    tvClose.setOnClickListener { onClose() }
    tvForget.setOnClickListener {
        showForgetTradePwdHintDialog()
    }

    return DialogUtils.showTextDialog(
        context = this, customView = baseView,
        confirm = getString(R.string.common_confirm),
        cancel = getString(R.string.common_cancel),
        isCancelable = false,
        onConfirm = {
            val dialogInterface = this
            val pwdStr = editText.text.toString()
            if (pwdStr.isEmpty()) {
                // Empty input shows the full instruction text as the error and returns false. Any
                // non-empty password is passed to onSubmit, and true is returned without waiting
                // for its outcome.
                errHintView.text = desc1  //输入为空 直接输密码
                return@showTextDialog false
            }
            onSubmit(pwdStr, errHintView, dialogInterface)
            return@showTextDialog true
        },
        onCancel = {
            onClose()
        }
    )
}
