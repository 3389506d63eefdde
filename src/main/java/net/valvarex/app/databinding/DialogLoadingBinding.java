/*
 * Binds the dialog_loading layout: its top view is exposed as loadingRootLayoutId, and a TextView
 * and a ProgressBar beneath it are found by id. inflate builds and optionally attaches the tree,
 * then defers to bind. bind throws, naming the first missing child.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loadingRootLayoutId;

  @NonNull
  public final TextView messageId;

  @NonNull
  public final ProgressBar progressBarId;

  private DialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loadingRootLayoutId, @NonNull TextView messageId,
      @NonNull ProgressBar progressBarId) {
    this.rootView = rootView;
    this.loadingRootLayoutId = loadingRootLayoutId;
    this.messageId = messageId;
    this.progressBarId = progressBarId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    missingId: {
      // The root layout needs no lookup, so id is not set here. A root of the wrong type fails
      // with ClassCastException rather than the missing-view message.
      LinearLayout loadingRootLayoutId = (LinearLayout) rootView;

      id = R.id.message_id;
      TextView messageId = ViewBindings.findChildViewById(rootView, id);
      if (messageId == null) {
        break missingId;
      }

      id = R.id.progress_bar_id;
      ProgressBar progressBarId = ViewBindings.findChildViewById(rootView, id);
      if (progressBarId == null) {
        break missingId;
      }

      return new DialogLoadingBinding((LinearLayout) rootView, loadingRootLayoutId, messageId,
          progressBarId);
    }
    // Reached only after one of the two lookups returned null; id still holds that lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
