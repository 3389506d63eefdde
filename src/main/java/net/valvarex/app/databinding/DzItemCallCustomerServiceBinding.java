/*
 * Binds the dz_item_call_customer_service layout, a ConstraintLayout root holding four required
 * children, among them a RecyclerView. bind finds each child by id and stops at the first one
 * missing, throwing with that id's resource name. inflate wraps LayoutInflater and then delegates
 * to bind, so both paths check the views the same way.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DzItemCallCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView callPhoneLayoutId;

  @NonNull
  public final TextView callPopupCancelId;

  /**
   * Typed as plain View, so this lookup accepts whatever widget class the layout uses under that
   * id.
   */
  @NonNull
  public final View callPopupDivider;

  @NonNull
  public final ImageView ivCloseCustomerService;

  /**
   * Only bind reaches this, after every argument has been null-checked.
   */
  private DzItemCallCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView callPhoneLayoutId, @NonNull TextView callPopupCancelId,
      @NonNull View callPopupDivider, @NonNull ImageView ivCloseCustomerService) {
    this.rootView = rootView;
    this.callPhoneLayoutId = callPhoneLayoutId;
    this.callPopupCancelId = callPopupCancelId;
    this.callPopupDivider = callPopupDivider;
    this.ivCloseCustomerService = ivCloseCustomerService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DzItemCallCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DzItemCallCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it hands back this layout's own root; attaching is done by
    // hand below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dz_item_call_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DzItemCallCustomerServiceBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    // The order of the four lookups decides which id an error names when more than one is absent.
    missingId: {
      id = R.id.call_phone_layout_id;
      RecyclerView callPhoneLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (callPhoneLayoutId == null) {
        break missingId;
      }

      id = R.id.call_popup_cancel_id;
      TextView callPopupCancelId = ViewBindings.findChildViewById(rootView, id);
      if (callPopupCancelId == null) {
        break missingId;
      }

      id = R.id.call_popup_divider;
      View callPopupDivider = ViewBindings.findChildViewById(rootView, id);
      if (callPopupDivider == null) {
        break missingId;
      }

      id = R.id.ivCloseCustomerService;
      ImageView ivCloseCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseCustomerService == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DzItemCallCustomerServiceBinding((ConstraintLayout) rootView, callPhoneLayoutId,
          callPopupCancelId, callPopupDivider, ivCloseCustomerService);
    }
    // id holds whichever lookup came back null, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
