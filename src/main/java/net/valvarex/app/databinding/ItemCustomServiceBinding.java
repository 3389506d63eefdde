/*
 * Binds the item_custom_service layout, a LinearLayout root with two required TextViews.
 * firstTelLayout is not looked up: bind assigns the root itself to it, so it and getRoot return
 * the same LinearLayout.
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

public final class ItemCustomServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, so changes such as visibility or click listeners made
   * through either reference affect the whole item.
   */
  @NonNull
  public final LinearLayout firstTelLayout;

  @NonNull
  public final TextView telServiceName;

  @NonNull
  public final TextView tlCustomerTel1TvId;

  private ItemCustomServiceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstTelLayout, @NonNull TextView telServiceName,
      @NonNull TextView tlCustomerTel1TvId) {
    this.rootView = rootView;
    this.firstTelLayout = firstTelLayout;
    this.telServiceName = telServiceName;
    this.tlCustomerTel1TvId = tlCustomerTel1TvId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once. No missing-id check is needed for this field.
      LinearLayout firstTelLayout = (LinearLayout) rootView;

      // telServiceName is checked before tl_customer_tel1_tv_id, so it is the one named when both
      // are absent.
      id = R.id.telServiceName;
      TextView telServiceName = ViewBindings.findChildViewById(rootView, id);
      if (telServiceName == null) {
        break missingId;
      }

      id = R.id.tl_customer_tel1_tv_id;
      TextView tlCustomerTel1TvId = ViewBindings.findChildViewById(rootView, id);
      if (tlCustomerTel1TvId == null) {
        break missingId;
      }

      return new ItemCustomServiceBinding((LinearLayout) rootView, firstTelLayout, telServiceName,
          tlCustomerTel1TvId);
    }
    // Only a TextView lookup can break here, since firstTelLayout is the non-null root once the
    // cast has succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
