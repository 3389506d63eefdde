/*
 * Gives typed access to the four TextViews in the one_key_switch_other_way layout, whose root is a
 * RelativeLayout. Both inflate overloads end in bind. bind locates the children in a fixed order
 * and constructs the binding only once all four are present. getRoot returns a RelativeLayout
 * here, so code that handles these bindings must not assume a ConstraintLayout root.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class OneKeySwitchOtherWayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView oneKeyCurrentPhone;

  @NonNull
  public final TextView oneKeyLoginHint;

  @NonNull
  public final TextView oneKeySwitchOther;

  @NonNull
  public final TextView oneKeySwitchPhone;

  private OneKeySwitchOtherWayBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView oneKeyCurrentPhone, @NonNull TextView oneKeyLoginHint,
      @NonNull TextView oneKeySwitchOther, @NonNull TextView oneKeySwitchPhone) {
    this.rootView = rootView;
    this.oneKeyCurrentPhone = oneKeyCurrentPhone;
    this.oneKeyLoginHint = oneKeyLoginHint;
    this.oneKeySwitchOther = oneKeySwitchOther;
    this.oneKeySwitchPhone = oneKeySwitchPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // This is a covariant return: RelativeLayout narrows ViewBinding's View, so callers can use
    // RelativeLayout methods without a cast.
    return rootView;
  }

  @NonNull
  public static OneKeySwitchOtherWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneKeySwitchOtherWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent is used only for layout parameters. The explicit addView
    // then attaches the view, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.one_key_switch_other_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneKeySwitchOtherWayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order, so when several children are missing only the earliest
    // appears in the exception. For example, one_key_current_phone is reported ahead of
    // one_key_login_hint.
    missingId: {
      id = R.id.one_key_current_phone;
      TextView oneKeyCurrentPhone = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyCurrentPhone == null) {
        break missingId;
      }

      id = R.id.one_key_login_hint;
      TextView oneKeyLoginHint = ViewBindings.findChildViewById(rootView, id);
      if (oneKeyLoginHint == null) {
        break missingId;
      }

      id = R.id.one_key_switch_other;
      TextView oneKeySwitchOther = ViewBindings.findChildViewById(rootView, id);
      if (oneKeySwitchOther == null) {
        break missingId;
      }

      id = R.id.one_key_switch_phone;
      TextView oneKeySwitchPhone = ViewBindings.findChildViewById(rootView, id);
      if (oneKeySwitchPhone == null) {
        break missingId;
      }

      // Casting the root succeeds only for a RelativeLayout. Any other root type fails here with
      // ClassCastException rather than the missing-view exception.
      return new OneKeySwitchOtherWayBinding((RelativeLayout) rootView, oneKeyCurrentPhone,
          oneKeyLoginHint, oneKeySwitchOther, oneKeySwitchPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
