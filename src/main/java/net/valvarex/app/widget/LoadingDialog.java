/*
 * Builds and shows non-cancelable loading dialogs from one custom layout. showLoading uses
 * create2, which gives a centered spinner with no text in a 120-wide window. The message variants
 * use create, which shows the text line only when a message is set. Both builders make the
 * dialog's decor background transparent so only the layout itself is drawn. Every static helper
 * both creates and shows the dialog and returns it so the caller can dismiss it.
 */
package net.valvarex.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.valvarex.app.R;
import net.valvarex.widget.DialogUtils;

public class LoadingDialog {


  public static AlertDialog showLoading(Context context) {
    Builder builder = new Builder(context);
    builder.setCancelable(false);
    return builder.showProgressDialog();
  }

  public static AlertDialog showLoadingDialog(Context context, String msg) {
    Builder builder = new Builder(context);
    builder.setCancelable(false);
    builder.setMessage(msg);
    return builder.show();
  }


  public static AlertDialog showLoginDialog(Context context) {
    // Uses the same message dialog as showLoadingDialog, with the login loading string as its
    // text.
    return showLoadingDialog(context, context.getResources().getString(R.string.loading_login));
  }

  public static AlertDialog showLogoutDialog(Context context) {
    return showLoadingDialog(context, context.getResources().getString(R.string.loading_logout));
  }


  /**
   * Dialog对象二次封装
   */
  public static class Builder {
    final Context context;
    /**
     * Defaults to false, so dialogs are non-cancelable unless setCancelable(true) is called.
     */
    private boolean cancelable;
    private String message;

    public Builder(Context context) {
      this.context = context;
    }

    public AlertDialog create() {
      //加载自定义布局文件
      View layout = LayoutInflater.from(context)
          .inflate(R.layout.dialog_loading, null);
      //提示信息TextView
      TextView messageTV = layout.findViewById(R.id.message_id);
      // A null or empty message hides the text view entirely, so no blank line is left under the
      // spinner.
      if (!TextUtils.isEmpty(message)) {
        messageTV.setText(message);
        messageTV.setVisibility(View.VISIBLE);
      } else {
        messageTV.setText("");
        messageTV.setVisibility(View.GONE);
      }

      AlertDialog dialog = new AlertDialog.Builder(context)
          .setView(layout)
          .setCancelable(cancelable)
          .create();
      Window window = dialog.getWindow();
      View viewDialog = window.getDecorView();  // 得到dialog中最底层的View
      // Without this the AlertDialog's default window background would frame the custom layout.
      viewDialog.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
      return dialog;
    }

    public AlertDialog create2() {
      //加载自定义布局文件
      View layout = LayoutInflater.from(context)
          .inflate(R.layout.dialog_loading, null);
      ProgressBar progress = layout.findViewById(R.id.progress_bar_id);
      TextView messageTV = layout.findViewById(R.id.message_id);
      // Always hidden here, so any message set on the builder is ignored by this variant.
      messageTV.setVisibility(View.GONE);
      // The cast requires the progress bar's parent in dialog_loading to be a LinearLayout.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progress.getLayoutParams();
      params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

      AlertDialog dialog = new AlertDialog.Builder(context)
          .setView(layout)
          .setCancelable(cancelable)
          .create();
      // Applied to the created, not yet shown, dialog's window.
      DialogUtils.INSTANCE.setDialogWidth(context, dialog.getWindow(), 120);
      Window window = dialog.getWindow();
      View viewDialog = window.getDecorView();  // 得到dialog中最底层的View
      viewDialog.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
      return dialog;
   }

    /**
     * Settings must be made before show or showProgressDialog, since create and create2 read them
     * when building the dialog.
     */
    public Builder setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    public AlertDialog show() {
      AlertDialog alertDialog = create();
      alertDialog.show();
      return alertDialog;
    }

    public AlertDialog showProgressDialog() {
      AlertDialog alertDialog = create2();
      alertDialog.show();
      return alertDialog;
    }
  }
}
