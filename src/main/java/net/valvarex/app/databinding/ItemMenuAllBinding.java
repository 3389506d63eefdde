/*
 * Binds the item_menu_all layout, whose LinearLayout root contains one required TextView. Only the
 * text view needs a lookup, so bind checks it directly without a labelled block. The root is
 * exposed twice: through getRoot and through the menuRootView field.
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

public final class ItemMenuAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuNameTv;

  @NonNull
  public final LinearLayout menuRootView;

  private ItemMenuAllBinding(@NonNull LinearLayout rootView, @NonNull TextView menuNameTv,
      @NonNull LinearLayout menuRootView) {
    this.rootView = rootView;
    this.menuNameTv = menuNameTv;
    this.menuRootView = menuRootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_menu_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuAllBinding bind(@NonNull View rootView) {
    // This is the only child lookup, so a single null check is enough to report a missing
    // menuNameTv.
    TextView menuNameTv = ViewBindings.findChildViewById(rootView, R.id.menuNameTv);
    if (menuNameTv == null) {
      // The id is known in advance here, so the message always names menuNameTv.
      String missingId = rootView.getResources().getResourceName(R.id.menuNameTv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // menuRootView is the root view itself rather than a child lookup, so it can never be missing,
    // and it is the same object getRoot returns.
    LinearLayout menuRootView = (LinearLayout) rootView;

    // Both LinearLayout casts act on the same object and throw ClassCastException if the root is
    // of another type.
    return new ItemMenuAllBinding((LinearLayout) rootView, menuNameTv, menuRootView);
  }
}
