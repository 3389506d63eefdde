/*
 * Binds the dropdown_menu layout to a LinearLayout root and two TextViews found by id. inflate and
 * bind follow the same path as the other bindings: inflate, optionally attach, then look up each
 * child and throw if one is missing.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DropdownMenuBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView simpleTv;

  @NonNull
  public final TextView traditionalTv;

  private DropdownMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView simpleTv,
      @NonNull TextView traditionalTv) {
    this.rootView = rootView;
    this.simpleTv = simpleTv;
    this.traditionalTv = traditionalTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than the parent because attachToRoot is false. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dropdown_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // If simple_tv is missing, the break happens before traditional_tv is looked up, so the
    // message names only simple_tv.
    missingId: {
      id = R.id.simple_tv;
      TextView simpleTv = ViewBindings.findChildViewById(rootView, id);
      if (simpleTv == null) {
        break missingId;
      }

      id = R.id.traditional_tv;
      TextView traditionalTv = ViewBindings.findChildViewById(rootView, id);
      if (traditionalTv == null) {
        break missingId;
      }

      // Both TextViews are non-null here. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new DropdownMenuBinding((LinearLayout) rootView, simpleTv, traditionalTv);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
