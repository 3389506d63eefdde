/*
 * Wires the demo screen's buttons to DialogUtils calls that show text, list, image, bottom popup,
 * dropdown and upgrade dialogs, and fills two marquees and a banner with fixed sample data.
 * initLayout attaches every listener and sets up the three widgets. Most handlers just report the
 * user's choice with a toast. The only shared state is permissionCallback: showUpgradeDemo stores
 * it, and onActivityResult later passes it the result of DzWidgetUtils.canRequestPackageInstalls.
 * A result reaches it only after the upgrade dialog has been shown.
 */
package net.valvarex.demo.ui

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import net.valvarex.app.R
import net.valvarex.app.base.ui.BaseFragment
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.DzBannerView
import net.valvarex.widget.DzMarqueeView
import net.valvarex.widget.DzWidgetUtils
import net.valvarex.widget.setting.DialogSetting

class DemoDialogFragment : BaseFragment() {
    override fun getLayoutResource(): Int = R.layout.fragment_demo_dialog



    /**
     * Callback taken from the upgrade dialog's result. It stays null until showUpgradeDemo runs,
     * and while it is null onActivityResult's safe call does nothing.
     */
    private var permissionCallback: DialogUtils.OnPermissionCallback? = null


    /**
     * Every lookup uses safe calls, so a null root view leaves all buttons unbound and passes null
     * to the setup helpers, which then skip their widgets. The method references fit
     * View.OnClickListener, so each handler receives the clicked button.
     */
    override fun initLayout(view: View?) {
        view?.findViewById<Button?>(R.id.btn_normal_dialog)?.setOnClickListener(::showTextDemo)
        view?.findViewById<Button?>(R.id.btn_dialog_list)?.setOnClickListener(::showListDemo)
        view?.findViewById<Button?>(R.id.btn_img_dialog)?.setOnClickListener(::showImageDemo)
        view?.findViewById<Button?>(R.id.btn_popup_dialog)?.setOnClickListener(::showPopupDemo)
        view?.findViewById<Button?>(R.id.btn_dropdown_dialog)?.setOnClickListener(::showDropdownDemo)
        view?.findViewById<Button?>(R.id.btn_dropdown_l_dialog)?.setOnClickListener(::showDropdownLeftDemo)
        view?.findViewById<Button?>(R.id.btn_dropdown_r_dialog)?.setOnClickListener(::showDropdownRightDemo)
        view?.findViewById<Button?>(R.id.btn_download_dialog)?.setOnClickListener(::showUpgradeDemo)

        setupMarqueeDemo(view)
        setupNewsMarqueeDemo(view)
        setupBannerDemo(view)
    }

    override fun initData() {

    }

    private fun showTextDemo(view: View) {
        // onConfirm ends with true, which becomes the lambda's result handed back to DialogUtils.
        // onCancel returns nothing.
        DialogUtils.showTextDialog(
            context,
            "文本对话框",
            "内容",
            confirm = "XX",
            cancel = "YY",
            isCancelable = true,
            contentGravity = Gravity.CENTER,
            confirmColor = Color.WHITE,
            confirmDrawableId = R.drawable.bg_gradient_bottom_6dp,
            onConfirm = {
                toast("确认")
                true
            },
            onCancel = { toast("取消") },
        )
    }

    private fun showListDemo(view: View) {
        val list = mutableListOf("11", "22", "333", "444")
        // onSelect receives an index into list, so picking the third row toasts "333".
        DialogUtils.showListDialog(context, "列表对话框", list, onSelect = { toast(list[it]) })
    }

    private fun showImageDemo(view: View) {
        DialogUtils.showImageDialog(
            context,
            getString(R.string.demo_image_url_1),
            onSelect = { toast(it) })
    }

    private fun showPopupDemo(view: View) {
        // The popup body is a TextView built in code rather than inflated, and it is passed to
        // showPopupDialog as the content view.
        val content = TextView(context).apply {
            text = "打不过大鹅，还吃“螺丝粉”，扬子鳄真的是“鳄鱼之耻”吗？"
            setTextColor(Color.RED)
        }
        DialogUtils.showPopupDialog(
            context,
            content,
            "底部弹窗",
            onConfirm = {
                true
            },
        )
    }


    private fun showDropdownDemo(view: View) {
        val list = mutableListOf("dd", "yy", "888")

        // The clicked button is passed as the second argument. The three dropdown demos share the
        // same items and background and differ only in the DialogSetting sizes, text size and
        // dropdownAlignType.
        DialogUtils.showDropdownDialog(
            context, view,
            dialogBackgroundColor = Color.parseColor("#f1f1f1"),
            setting = DialogSetting(
                contentTextSizeSp = 6f,
                dropdownCardRadius = 10f,
                dropdownAlignType = 0,
            ),
            list = list,
            onItemClick = { toast(list[it]) },
        )
    }

    private fun showDropdownLeftDemo(view: View) {
        val list = mutableListOf("dd", "yy", "888")

        DialogUtils.showDropdownDialog(
            context, view,
            dialogBackgroundColor = Color.parseColor("#f1f1f1"),
            setting = DialogSetting(
                dropdownWidthDp = 80,
                dropdownHeightDp = 200,
                itemHeightDp = 20,
                contentTextSizeSp = 16f,
                dropdownCardRadius = 10f,
                dropdownAlignType = 1,
            ),
            list = list,
            onItemClick = { toast(list[it]) },
        )
    }

    private fun showDropdownRightDemo(view: View) {
        val list = mutableListOf("dd", "yy", "888")
        // the last selected position is kept in the view's tag
        val armOffsetX = if (view.getTag(view.id) != null) view.getTag(view.id) as Int else 0

        DialogUtils.showDropdownDialog(
            context, view,
            defaultPosition = armOffsetX,
            dialogBackgroundColor = Color.parseColor("#f1f1f1"),
            setting = DialogSetting(
                dropdownWidthDp = 100,
                dropdownHeightDp = 120,
                contentTextSizeSp = 10f,
                dropdownCardRadius = 10f,
                dropdownAlignType = 2,
            ),
            list = list,
            onItemClick = {
                view.setTag(view.id, it)
                toast(list[it])
            },
        )
    }

    private fun showUpgradeDemo(view: View) {
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade, null)

        // showUpgradeDialog returns a pair. Only its second element is kept, cast to
        // OnPermissionCallback?, so that onActivityResult can report back to it.
        permissionCallback = DialogUtils.showUpgradeDialog(
            context,
            "https://a2.dxiazaicc.com/apk4/baplusjsq_v1.1.37_downcc.com.apk",
            "1.0.0.48",
            content,
            "立即升级",
            "暂不升级",
            onConfirm = ::confirmUpgrade,
            onCancel = ::cancelUpgrade
        ).second as DialogUtils.OnPermissionCallback?
    }


    /**
     * Returned as the upgrade dialog's onConfirm result, like the true in showTextDemo.
     */
    private fun confirmUpgrade() = true

    private fun cancelUpgrade() {

    }

    private fun setupMarqueeDemo(view: View?) {
        val vMarquee: DzMarqueeView? = view?.findViewById(R.id.my_marquee)
        // Only this marquee shows the announce and close icons. Each of its three click handlers
        // toasts its own label.
        vMarquee?.setupMarquee(
            content = "为了给您提供更好的服务，周末休市期间为了给您提供更好的服务，周末休市期间为了给您提供更好的服务，周末休市期间",
            textColor = Color.BLUE,
            textSize = 16,
            isAnnounceIconVisible = true,
            isCloseVisible = true,
            onAnnounceClick = {
                toast("announce click")
            },
            onCloseClick = {
                toast("close click")
            },
            onTextClick = {
                toast("text click")
            }
        )
    }

    private fun setupNewsMarqueeDemo(view: View?) {
        val vMarquee: DzMarqueeView? = view?.findViewById(R.id.news_marquee)
        val messages = mutableListOf(
            "1、哈哈哈好好好呵呵呵",
            "2、收拾收拾收拾山山水水",
            "3、哇哇哇哇哇哇哇哇哇呜呜呜"
        )
        // content is empty because the messages come from contentList. onItemClick gets an index
        // into messages, so index 0 toasts the first message.
        vMarquee?.setupMarquee(
            content = "",
            contentList = messages,
            isListPlayRepeat = true,
            interval = 3000,
            onItemClick = { toast(messages[it]) }
        )
    }

    private fun setupBannerDemo(view: View?) {
        val banner: DzBannerView? = view?.findViewById(R.id.my_banner)
        val list = mutableListOf(
            getString(R.string.demo_image_url_1),
            getString(R.string.demo_image_url_2)
        )

        // transfer turns each list item into the string the banner uses. A String passes through
        // and anything else becomes "", so both URLs here pass unchanged. onBannerClick gets an
        // index into list.
        banner?.setupBanner(list,
            isAutoPlay = true,
            indicatorMargin = 4,
            transfer = {
                if (it is String) it else ""
            },
            onBannerClick = {
                toast(list[it])
            }
        )
    }


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 11223 is handled, and other codes are ignored. For it, the stored
        // callback receives the result of canRequestPackageInstalls for this context.
        when (requestCode) {
            11223 -> {
                permissionCallback?.onResult(DzWidgetUtils.canRequestPackageInstalls(context))
            }
        }
    }

}
