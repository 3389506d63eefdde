/*
 * Binds the activity_offline_dialog layout to typed fields. inflate builds the view tree and can
 * attach it to a parent, then hands the root to bind. bind looks up six required child views by id
 * and passes them, with the root, to the private constructor. An instance exists only after every
 * view is found, so its fields are never null. A layout that lacks any of them fails in bind with
 * an exception naming the first absent id.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ActivityOfflineDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView dialogContentId;

  @NonNull
  public final ScrollView dialogScrollId;

  @NonNull
  public final View offlineDialogDivider;

  @NonNull
  public final LinearLayout offlineDialogRoot;

  @NonNull
  public final TextView titleId;

  private ActivityOfflineDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnSubmit, @NonNull TextView dialogContentId,
      @NonNull ScrollView dialogScrollId, @NonNull View offlineDialogDivider,
      @NonNull LinearLayout offlineDialogRoot, @NonNull TextView titleId) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.dialogContentId = dialogContentId;
    this.dialogScrollId = dialogScrollId;
    this.offlineDialogDivider = offlineDialogDivider;
    this.offlineDialogRoot = offlineDialogRoot;
    this.titleId = titleId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params, and bind receives the layout's own root; with attachToRoot true, LayoutInflater
    // would return the parent instead.
    View root = inflater.inflate(R.layout.activity_offline_dialog, parent, false);
    // If attachToParent is true and parent is null, this fails with a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // A null lookup breaks out of this block, and only the return at its end skips the throw
    // below. So when btn_submit and title_id are both absent, only btn_submit is reported.
    missingId: {
      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dialog_content_id;
      TextView dialogContentId = ViewBindings.findChildViewById(rootView, id);
      if (dialogContentId == null) {
        break missingId;
      }

      id = R.id.dialog_scroll_id;
      ScrollView dialogScrollId = ViewBindings.findChildViewById(rootView, id);
      if (dialogScrollId == null) {
        break missingId;
      }

      id = R.id.offlineDialogDivider;
      View offlineDialogDivider = ViewBindings.findChildViewById(rootView, id);
      if (offlineDialogDivider == null) {
        break missingId;
      }

      id = R.id.offlineDialogRoot;
      LinearLayout offlineDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (offlineDialogRoot == null) {
        break missingId;
      }

      id = R.id.title_id;
      TextView titleId = ViewBindings.findChildViewById(rootView, id);
      if (titleId == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even when all six children
      // were found.
      return new ActivityOfflineDialogBinding((RelativeLayout) rootView, btnSubmit, dialogContentId,
          dialogScrollId, offlineDialogDivider, offlineDialogRoot, titleId);
    }
    // Turns the numeric id left by the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
