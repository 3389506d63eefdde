/*
 * Binds the home demo layout, fragment_demo_home, whose ConstraintLayout root holds three buttons
 * and one marquee view. inflate loads the layout and delegates to bind, which resolves each view
 * by id. bind then either builds the instance through the private constructor or throws a
 * NullPointerException naming the first missing id.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.widget.DzMarqueeView;

public final class FragmentDemoHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootConstraintLayout;

  @NonNull
  public final Button btnToBindPhone;

  @NonNull
  public final Button btnToLogin;

  @NonNull
  public final Button btnToModifyPwd;

  @NonNull
  public final DzMarqueeView homeMarquee;

  private FragmentDemoHomeBinding(@NonNull ConstraintLayout rootConstraintLayout,
      @NonNull Button btnToBindPhone, @NonNull Button btnToLogin, @NonNull Button btnToModifyPwd,
      @NonNull DzMarqueeView homeMarquee) {
    this.rootConstraintLayout = rootConstraintLayout;
    this.btnToBindPhone = btnToBindPhone;
    this.btnToLogin = btnToLogin;
    this.btnToModifyPwd = btnToModifyPwd;
    this.homeMarquee = homeMarquee;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootConstraintLayout;
  }

  @NonNull
  public static FragmentDemoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new view stays detached and no container layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own top view, which bind then
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_demo_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemoHomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Four lookups run in field order; a break leaves id on the view that was not found.
    missingId: {
      id = R.id.btn_to_bind_phone;
      Button btnToBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnToBindPhone == null) {
        break missingId;
      }

      id = R.id.btn_to_login;
      Button btnToLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnToLogin == null) {
        break missingId;
      }

      id = R.id.btn_to_modify_pwd;
      Button btnToModifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (btnToModifyPwd == null) {
        break missingId;
      }

      id = R.id.home_marquee;
      DzMarqueeView homeMarquee = ViewBindings.findChildViewById(rootView, id);
      if (homeMarquee == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout means bind accepts only a view whose type matches
      // this layout's root.
      return new FragmentDemoHomeBinding((ConstraintLayout) rootView, btnToBindPhone, btnToLogin,
          btnToModifyPwd, homeMarquee);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
