/*
 * Binds the item_custom_input_pwd layout, whose ConstraintLayout root holds an included input row
 * and two TextViews. The included row is bound by ItemBaseInputBinding.bind and stored as that
 * binding object. Its EditText and ImageViews are therefore reached through layoutInputPwd, not as
 * fields of this class.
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

public final class ItemCustomInputPwdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose own root is the included view found under the id layoutInputPwd; its
   * fields are non-null because its own bind checked them.
   */
  @NonNull
  public final ItemBaseInputBinding layoutInputPwd;

  @NonNull
  public final TextView tvInputErrorHint;

  @NonNull
  public final TextView tvOneClickAction;

  private ItemCustomInputPwdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemBaseInputBinding layoutInputPwd, @NonNull TextView tvInputErrorHint,
      @NonNull TextView tvOneClickAction) {
    this.rootView = rootView;
    this.layoutInputPwd = layoutInputPwd;
    this.tvInputErrorHint = tvInputErrorHint;
    this.tvOneClickAction = tvOneClickAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomInputPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomInputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_custom_input_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomInputPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.layoutInputPwd;
      // Looked up as a plain View; the nested bind below casts it to ConstraintLayout and checks
      // its children.
      View layoutInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputPwd == null) {
        break missingId;
      }
      // If the included row lacks one of its own children, the nested bind throws its own
      // NullPointerException naming that child, and the remaining lookups here never run.
      ItemBaseInputBinding binding_layoutInputPwd = ItemBaseInputBinding.bind(layoutInputPwd);

      id = R.id.tvInputErrorHint;
      TextView tvInputErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputErrorHint == null) {
        break missingId;
      }

      id = R.id.tvOneClickAction;
      TextView tvOneClickAction = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClickAction == null) {
        break missingId;
      }

      // The root cast comes last, after the nested row and both TextViews have been found.
      return new ItemCustomInputPwdBinding((ConstraintLayout) rootView, binding_layoutInputPwd,
          tvInputErrorHint, tvOneClickAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
