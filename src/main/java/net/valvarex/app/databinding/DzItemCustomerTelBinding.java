/*
 * Binds the dz_item_customer_tel layout, whose ConstraintLayout root must hold a TextView with id
 * call_popup_phone_id. inflate and bind fail fast when that view is absent.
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

public final class DzItemCustomerTelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callPopupPhoneId;

  private DzItemCustomerTelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callPopupPhoneId) {
    this.rootView = rootView;
    this.callPopupPhoneId = callPopupPhoneId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DzItemCustomerTelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DzItemCustomerTelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dz_item_customer_tel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DzItemCustomerTelBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block: the lone lookup is checked and
    // thrown on in place.
    int id = R.id.call_popup_phone_id;
    TextView callPopupPhoneId = ViewBindings.findChildViewById(rootView, id);
    if (callPopupPhoneId == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Needs the root to be a ConstraintLayout, otherwise the cast throws ClassCastException.
    return new DzItemCustomerTelBinding((ConstraintLayout) rootView, callPopupPhoneId);
  }
}
