/*
 * Binds the fragment_authorize_mobile_info layout, a ConstraintLayout root holding two text views
 * and a button. It uses the same inflate-then-bind flow: bind looks up each child by id and either
 * returns a binding holding all three views or throws with the name of the first missing one.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Built only through bind; its fields are final and set once.
 */
public final class FragmentAuthorizeMobileInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView smMobileTvId;

  @NonNull
  public final TextView smModifyHintTvId;

  @NonNull
  public final Button smSubmitBtnId;

  private FragmentAuthorizeMobileInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView smMobileTvId, @NonNull TextView smModifyHintTvId,
      @NonNull Button smSubmitBtnId) {
    this.rootLayout = rootLayout;
    this.smMobileTvId = smMobileTvId;
    this.smModifyHintTvId = smModifyHintTvId;
    this.smSubmitBtnId = smSubmitBtnId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentAuthorizeMobileInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizeMobileInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate overload pattern, attaching is done by hand after inflating. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_authorize_mobile_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizeMobileInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept, so the error can name it.
    int id;
    missingId: {
      id = R.id.sm_mobile_tv_id;
      TextView smMobileTvId = ViewBindings.findChildViewById(rootView, id);
      if (smMobileTvId == null) {
        break missingId;
      }

      id = R.id.sm_modify_hint_tv_id;
      TextView smModifyHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (smModifyHintTvId == null) {
        break missingId;
      }

      // Lookups run in the order mobile text, hint text, button, so the exception names the
      // earliest one missing.
      id = R.id.sm_submit_btn_id;
      Button smSubmitBtnId = ViewBindings.findChildViewById(rootView, id);
      if (smSubmitBtnId == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout. Any other root type fails here with
      // ClassCastException, after all three lookups have succeeded.
      return new FragmentAuthorizeMobileInfoBinding((ConstraintLayout) rootView, smMobileTvId,
          smModifyHintTvId, smSubmitBtnId);
    }
    // Reached only by a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
