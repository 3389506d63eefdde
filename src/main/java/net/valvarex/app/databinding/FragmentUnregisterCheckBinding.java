/*
 * Wraps a layout whose root is a ViewSwitcher, finding its seven required child views by id once
 * and keeping them in final public fields. Both inflate overloads inflate the layout and hand its
 * root to bind, and bind can also be called on a view already inflated from that layout. bind
 * checks the ids in a fixed order and throws NullPointerException naming the first one it cannot
 * find, so an instance exists only when every field is non-null. The root switcher is reachable
 * both through getRoot and through checkPwdViewSwitcherId.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentUnregisterCheckBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final TextView checkPwdConfirmId;

  @NonNull
  public final View checkPwdDivideId;

  @NonNull
  public final ImageView checkPwdInputEyeId;

  @NonNull
  public final EditText checkPwdInputId;

  @NonNull
  public final TextView checkPwdInputTitleId;

  @NonNull
  public final TextView checkPwdTitleId;

  @NonNull
  public final TextView checkPwdTitleTipId;

  @NonNull
  public final ViewSwitcher checkPwdViewSwitcherId;

  /**
   * The constructor is private, so bind is the only way in and every argument has already passed
   * its null check.
   */
  private FragmentUnregisterCheckBinding(@NonNull ViewSwitcher rootView,
      @NonNull TextView checkPwdConfirmId, @NonNull View checkPwdDivideId,
      @NonNull ImageView checkPwdInputEyeId, @NonNull EditText checkPwdInputId,
      @NonNull TextView checkPwdInputTitleId, @NonNull TextView checkPwdTitleId,
      @NonNull TextView checkPwdTitleTipId, @NonNull ViewSwitcher checkPwdViewSwitcherId) {
    this.rootView = rootView;
    this.checkPwdConfirmId = checkPwdConfirmId;
    this.checkPwdDivideId = checkPwdDivideId;
    this.checkPwdInputEyeId = checkPwdInputEyeId;
    this.checkPwdInputId = checkPwdInputId;
    this.checkPwdInputTitleId = checkPwdInputTitleId;
    this.checkPwdTitleId = checkPwdTitleId;
    this.checkPwdTitleTipId = checkPwdTitleTipId;
    this.checkPwdViewSwitcherId = checkPwdViewSwitcherId;
  }

  @Override
  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnregisterCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from, and the
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnregisterCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent, which is what bind needs. A given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_unregister_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnregisterCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides the error: if both check_pwd_input_id and
      // check_pwd_title_tip_id were absent, the exception would name check_pwd_input_id.
      id = R.id.check_pwd_confirm_id;
      TextView checkPwdConfirmId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdConfirmId == null) {
        break missingId;
      }

      id = R.id.check_pwd_divide_id;
      View checkPwdDivideId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdDivideId == null) {
        break missingId;
      }

      id = R.id.check_pwd_input_eye_id;
      ImageView checkPwdInputEyeId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdInputEyeId == null) {
        break missingId;
      }

      id = R.id.check_pwd_input_id;
      EditText checkPwdInputId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdInputId == null) {
        break missingId;
      }

      id = R.id.check_pwd_input_title_id;
      TextView checkPwdInputTitleId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdInputTitleId == null) {
        break missingId;
      }

      id = R.id.check_pwd_title_id;
      TextView checkPwdTitleId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdTitleId == null) {
        break missingId;
      }

      id = R.id.check_pwd_title_tip_id;
      TextView checkPwdTitleTipId = ViewBindings.findChildViewById(rootView, id);
      if (checkPwdTitleTipId == null) {
        break missingId;
      }

      // The switcher is taken by cast instead of by lookup because findChildViewById searches only
      // the root's children and their descendants. A root of another type fails here with
      // ClassCastException rather than the missing-view error.
      ViewSwitcher checkPwdViewSwitcherId = (ViewSwitcher) rootView;

      return new FragmentUnregisterCheckBinding((ViewSwitcher) rootView, checkPwdConfirmId,
          checkPwdDivideId, checkPwdInputEyeId, checkPwdInputId, checkPwdInputTitleId,
          checkPwdTitleId, checkPwdTitleTipId, checkPwdViewSwitcherId);
    }
    // This is reached only through a break, when id still holds the id whose lookup just returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
