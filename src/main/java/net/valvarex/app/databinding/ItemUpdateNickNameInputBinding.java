/*
 * Binds the item_update_nick_name_input layout: an EditText, a LinearLayout and a TextView under a
 * ConstraintLayout root. inflate produces the tree, and bind looks up the three views by id in
 * that order. bind throws on the first one missing and builds the binding only after all three are
 * found.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * A view binding class for the layout {@code item_update_nick_name_input}.
 */
public final class ItemUpdateNickNameInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etNickNameInput;

  @NonNull
  public final LinearLayout linearLayout3;

  /**
   * Backed by the resource id set_nickname_error_id, so a missing-view message shows that name
   * rather than this field's.
   */
  @NonNull
  public final TextView setNicknameErrorId;

  private ItemUpdateNickNameInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etNickNameInput, @NonNull LinearLayout linearLayout3,
      @NonNull TextView setNicknameErrorId) {
    this.rootView = rootView;
    this.etNickNameInput = etNickNameInput;
    this.linearLayout3 = linearLayout3;
    this.setNicknameErrorId = setNicknameErrorId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateNickNameInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateNickNameInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the ConstraintLayout as the returned root. When attachToParent is true, parent
    // must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.item_update_nick_name_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run etNickNameInput, linearLayout3, set_nickname_error_id. With the EditText present
   * but both others missing, only linearLayout3 is reported.
   */
  @NonNull
  public static ItemUpdateNickNameInputBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.etNickNameInput;
      EditText etNickNameInput = ViewBindings.findChildViewById(rootView, id);
      if (etNickNameInput == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.set_nickname_error_id;
      TextView setNicknameErrorId = ViewBindings.findChildViewById(rootView, id);
      if (setNicknameErrorId == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after every
      // lookup has passed.
      return new ItemUpdateNickNameInputBinding((ConstraintLayout) rootView, etNickNameInput,
          linearLayout3, setNicknameErrorId);
    }
    // The message ends in the full resource name, for example net.valvarex.app:id/etNickNameInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
