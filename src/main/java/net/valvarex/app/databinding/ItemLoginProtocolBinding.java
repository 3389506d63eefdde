/*
 * Binds the item_login_protocol layout, a LinearLayout root holding a CheckBox and a TextView. The
 * inflate overloads create the root and pass it to bind, which finds both children by id and
 * builds the binding. If either child is missing, it throws and names the first one that is.
 * Fields are final and exposed directly, so callers read the check box state and title straight
 * from the binding.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemLoginProtocolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox loginProtocolCbId;

  @NonNull
  public final TextView loginProtocolTitleId;

  private ItemLoginProtocolBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox loginProtocolCbId, @NonNull TextView loginProtocolTitleId) {
    this.rootView = rootView;
    this.loginProtocolCbId = loginProtocolCbId;
    this.loginProtocolTitleId = loginProtocolTitleId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that passes a null parent and no attach. The returned root is detached and
    // has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params. Attaching happens afterwards,
    // by hand, and only when requested, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_login_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginProtocolBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The check box is looked up before the title, so when both are missing the message names
    // login_protocol_cb_id.
    missingId: {
      id = R.id.login_protocol_cb_id;
      CheckBox loginProtocolCbId = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocolCbId == null) {
        break missingId;
      }

      id = R.id.login_protocol_title_id;
      TextView loginProtocolTitleId = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocolTitleId == null) {
        break missingId;
      }

      // Casting here means a layout whose root is not a LinearLayout fails with
      // ClassCastException.
      return new ItemLoginProtocolBinding((LinearLayout) rootView, loginProtocolCbId,
          loginProtocolTitleId);
    }
    // id is still the value from the lookup that failed, and getResourceName turns it into a
    // readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
