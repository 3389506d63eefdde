/*
 * Binds the activity_empty layout, whose only bound view is its FrameLayout root, so bind does no
 * id search, only a null check and a cast.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.valvarex.app.R;

public final class ActivityEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because the root carries this id.
   */
  @NonNull
  public final FrameLayout emptyRootLayoutId;

  private ActivityEmptyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout emptyRootLayoutId) {
    this.rootView = rootView;
    this.emptyRootLayoutId = emptyRootLayoutId;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not checked at run time, so a null root is rejected here with an
    // exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException; both fields then hold this one
    // view.
    FrameLayout emptyRootLayoutId = (FrameLayout) rootView;

    return new ActivityEmptyBinding((FrameLayout) rootView, emptyRootLayoutId);
  }
}
