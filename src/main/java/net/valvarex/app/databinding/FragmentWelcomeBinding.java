/*
 * Inflates or wraps the fragment_welcome layout and exposes its two required TextViews beside the
 * ConstraintLayout root; inflate delegates to bind, which null-checks both lookups before calling
 * the private constructor.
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

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginNewUserTvId;

  @NonNull
  public final TextView loginOldUserTvId;

  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginNewUserTvId, @NonNull TextView loginOldUserTvId) {
    this.rootView = rootView;
    this.loginNewUserTvId = loginNewUserTvId;
    this.loginOldUserTvId = loginOldUserTvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the call yields the layout's own root for bind; when
    // attachToParent is true, the view is attached afterwards through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // login_new_user_tv_id is looked up first, so when both views are absent the exception names
      // it rather than login_old_user_tv_id.
      id = R.id.login_new_user_tv_id;
      TextView loginNewUserTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginNewUserTvId == null) {
        break missingId;
      }

      id = R.id.login_old_user_tv_id;
      TextView loginOldUserTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginOldUserTvId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a ConstraintLayout,
      // even though both children were found.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, loginNewUserTvId,
          loginOldUserTvId);
    }
    // Reached only by a break from the block, with id still holding the resource id of the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
