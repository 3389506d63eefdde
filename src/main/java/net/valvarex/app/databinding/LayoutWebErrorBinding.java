/*
 * Binds the layout_web_error layout, exposing two TextViews and the root ConstraintLayout, which
 * appears again as clWeb. inflate creates the tree and defers to bind, which resolves the children
 * by ID and throws a NullPointerException naming the first one missing.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class LayoutWebErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btWebRefreshNow;

  /**
   * Refers to the root view itself, not a separate child, so clWeb and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout clWeb;

  @NonNull
  public final TextView tvWebLoadFail;

  private LayoutWebErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btWebRefreshNow, @NonNull ConstraintLayout clWeb,
      @NonNull TextView tvWebLoadFail) {
    this.rootView = rootView;
    this.btWebRefreshNow = btWebRefreshNow;
    this.clWeb = clWeb;
    this.tvWebLoadFail = tvWebLoadFail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree, so the caller must add getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWebErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_web_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWebErrorBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bt_web_refresh_now;
      TextView btWebRefreshNow = ViewBindings.findChildViewById(rootView, id);
      if (btWebRefreshNow == null) {
        break missingId;
      }

      // This cast sits between the two lookups. A missing bt_web_refresh_now is reported as a
      // NullPointerException before the root type is checked. A root of the wrong type throws
      // ClassCastException before tv_web_load_fail is searched for.
      ConstraintLayout clWeb = (ConstraintLayout) rootView;

      id = R.id.tv_web_load_fail;
      TextView tvWebLoadFail = ViewBindings.findChildViewById(rootView, id);
      if (tvWebLoadFail == null) {
        break missingId;
      }

      return new LayoutWebErrorBinding((ConstraintLayout) rootView, btWebRefreshNow, clWeb,
          tvWebLoadFail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
