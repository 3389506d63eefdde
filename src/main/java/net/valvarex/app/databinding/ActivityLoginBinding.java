/*
 * Binds the activity_login layout: a close image and a material NavigationView under a
 * ConstraintLayout root. inflate creates the tree and bind finds both children by id, throwing on
 * the first one absent; only bind builds instances, so both fields are non-null.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import net.valvarex.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loginCloseIvId;

  /**
   * This is the material component's NavigationView, typed to match the layout element.
   */
  @NonNull
  public final NavigationView navView;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView loginCloseIvId, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.loginCloseIvId = loginCloseIvId;
    this.navView = navView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException; the parent otherwise supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.login_close_iv_id;
      ImageView loginCloseIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginCloseIvId == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown after
      // both lookups have succeeded.
      return new ActivityLoginBinding((ConstraintLayout) rootView, loginCloseIvId, navView);
    }
    // id is whichever of the two lookups broke out; its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
