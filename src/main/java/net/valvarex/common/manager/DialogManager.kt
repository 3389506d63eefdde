/*
 * Builds the app's shared dialogs and bottom popups: a progress dialog that is reused across
 * calls, a customer-service phone list that dials the tapped number, a slider for web font size,
 * and a transparent AlertDialog that wraps a custom view. Both popups are focusable PopupWindows
 * with a transparent background, shown full width at the bottom of the anchor's window, and their
 * cancel and close views only dismiss them. The phone list falls back to numbers fetched through
 * AppManager when it gets none. The font slider reports back only the progress changes the user
 * makes.
 */
package net.valvarex.common.manager

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import net.valvarex.app.R
import net.valvarex.app.databinding.DzItemCallCustomerServiceBinding
import net.valvarex.app.databinding.PopupFontSetBinding
import net.valvarex.app.entity.TelItem
import net.valvarex.app.utils.AppUtil
import net.valvarex.widget.DialogUtils
import net.valvarex.widget.recyclerview.AbsRecyclerAdapterKt

/**
 * 通用弹框：等待框、客服电话、网页字体设置、模板弹框
 */
object DialogManager {

    /**
     * 显示等待框，已有等待框时复用
     */
    @JvmStatic
    fun showWaitDialog(context: Context?, dialog: ProgressDialog?, msg: String?): ProgressDialog {
        // Passing back the dialog returned by an earlier call updates that dialog's message
        // instead of opening a second one, so callers keep the returned instance and later hand it
        // to dismissDialog.
        val waitDialog = dialog ?: ProgressDialog(context)
        waitDialog.setMessage(msg)
        // A dialog that is already visible only has its message replaced and is not shown again.
        if (!waitDialog.isShowing) {
            waitDialog.show()
        }
        return waitDialog
    }

    @JvmStatic
    fun dismissDialog(dialog: Dialog?) {
        // Null and already-hidden dialogs are skipped, so repeated calls are harmless.
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    /**
     * 底部弹出客服电话列表，点击号码拨打；未指定号码时取配置的客服电话
     */
    fun showCallCustomerDialog(anchor: View, list: MutableList<TelItem>? = null) {
        // A null list and an empty list both fetch the configured numbers, and the popup appears
        // only when AppManager's callback delivers them.
        if (list.isNullOrEmpty()) {
            AppManager.fetchCustomServicePhones(anchor.context) { showCallPopup(anchor, it) }
        } else {
            showCallPopup(anchor, list)
        }
    }

    /**
     * This is a member extension, so it can be called only in DialogManager's scope, for example
     * inside with(DialogManager). It passes no list, so it always uses the fetched numbers.
     */
    fun View.showCallCustomerDialog() {
        showCallCustomerDialog(this)
    }

    private fun showCallPopup(anchor: View, list: List<TelItem>) {
        val context = anchor.context
        val binding = DzItemCallCustomerServiceBinding.inflate(LayoutInflater.from(context))
        // The final true makes the popup focusable, so it takes focus away from the screen beneath
        // it.
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.callPhoneLayoutId.layoutManager = LinearLayoutManager(context)
        // The adapter gets a copy of the list, and the click handler reads list[position] from the
        // original. Both lists have the same order, so a position picks the same entry. The call
        // is made only when the context is an Activity, and it passes 102 and the entry's realTel
        // to AppUtil.call. With any other context the popup closes without dialing.
        binding.callPhoneLayoutId.adapter =
            AbsRecyclerAdapterKt(context, R.layout.dz_item_customer_tel, list.toMutableList()) { view, item, _ ->
                view.findViewById<TextView>(R.id.call_popup_phone_id).text = "${item.name} ${item.phoneNum}"
            }.apply {
                // the adapter sets the item view's own click listener after binding: the call goes through it
                setOnItemClickListener { _, _, position, _ ->
                    popup.dismiss()
                    (context as? Activity)?.let { AppUtil.call(it, 102, list[position].realTel) }
                }
            }
        binding.callPopupCancelId.setOnClickListener { popup.dismiss() }
        binding.ivCloseCustomerService.setOnClickListener { popup.dismiss() }
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 底部弹出网页字体大小设置
     */
    fun showSetFontWindow(anchor: View, fontSize: Int, onFontSizeChange: (Number) -> Unit) {
        val binding = PopupFontSetBinding.inflate(LayoutInflater.from(anchor.context))
        val popup = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // SeekBar clamps the value to its own range, and the listener is attached afterwards, so
        // this initial value never reaches onFontSizeChange.
        binding.sbFontSize.progress = fontSize
        binding.sbFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Changes made in code are ignored. A drag calls back at each step, so one gesture
                // can produce many callbacks.
                if (fromUser) onFontSizeChange(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.btnCancelFontSet.setOnClickListener { popup.dismiss() }
        binding.fontSettingCloseIv.setOnClickListener { popup.dismiss() }
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 使用自定义布局的弹框，左右留出 marginDp 边距
     */
    fun getTemplateDialog(context: Context, view: View, cancelable: Boolean, marginDp: Int): AlertDialog {
        // The dialog is created but not shown, and the caller decides when to show it.
        val dialog = AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width is set through DialogUtils.setDialogWidth each time the dialog is shown, using
        // marginDp for the side margins.
        dialog.setOnShowListener { DialogUtils.setDialogWidth(context, dialog.window, marginDp) }
        return dialog
    }
}
