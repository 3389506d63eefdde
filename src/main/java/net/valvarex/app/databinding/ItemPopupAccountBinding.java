/*
 * Binds the item_popup_account layout, a ConstraintLayout root with six children: two TextViews,
 * two ImageViews, a divider View and a Guideline. Either inflate overload passes its new root to
 * bind, which checks the six ids in a fixed order. bind returns a binding only when all six are
 * found, and otherwise throws naming the first missing id. The Guideline is bound like a normal
 * view, so it must exist in the layout with the expected id as well.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemPopupAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ipaAccountTvId;

  @NonNull
  public final ImageView ipaClearIvId;

  @NonNull
  public final View ipaDividerId;

  @NonNull
  public final Guideline ipaGuideId;

  @NonNull
  public final TextView ipaHeadId;

  @NonNull
  public final ImageView ipaMoreIvId;

  /**
   * Only bind calls this, after confirming each view is present, so no field is ever null.
   */
  private ItemPopupAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ipaAccountTvId, @NonNull ImageView ipaClearIvId,
      @NonNull View ipaDividerId, @NonNull Guideline ipaGuideId, @NonNull TextView ipaHeadId,
      @NonNull ImageView ipaMoreIvId) {
    this.rootView = rootView;
    this.ipaAccountTvId = ipaAccountTvId;
    this.ipaClearIvId = ipaClearIvId;
    this.ipaDividerId = ipaDividerId;
    this.ipaGuideId = ipaGuideId;
    this.ipaHeadId = ipaHeadId;
    this.ipaMoreIvId = ipaMoreIvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root stays detached and has no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive the root's layout params here. Attaching is a separate step,
    // which fails if requested with a null parent.
    View root = inflater.inflate(R.layout.item_popup_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupAccountBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookup order is account text, clear icon, divider, guideline, head text, then more icon. The
    // first view missing in that order is the one reported.
    missingId: {
      id = R.id.ipa_account_tv_id;
      TextView ipaAccountTvId = ViewBindings.findChildViewById(rootView, id);
      if (ipaAccountTvId == null) {
        break missingId;
      }

      id = R.id.ipa_clear_iv_id;
      ImageView ipaClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (ipaClearIvId == null) {
        break missingId;
      }

      id = R.id.ipa_divider_id;
      View ipaDividerId = ViewBindings.findChildViewById(rootView, id);
      if (ipaDividerId == null) {
        break missingId;
      }

      id = R.id.ipa_guide_id;
      // The result is cast to Guideline on assignment, so a view with this id of another type
      // throws ClassCastException rather than reaching the missing-view path.
      Guideline ipaGuideId = ViewBindings.findChildViewById(rootView, id);
      if (ipaGuideId == null) {
        break missingId;
      }

      id = R.id.ipa_head_id;
      TextView ipaHeadId = ViewBindings.findChildViewById(rootView, id);
      if (ipaHeadId == null) {
        break missingId;
      }

      id = R.id.ipa_more_iv_id;
      ImageView ipaMoreIvId = ViewBindings.findChildViewById(rootView, id);
      if (ipaMoreIvId == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws before any binding is built.
      return new ItemPopupAccountBinding((ConstraintLayout) rootView, ipaAccountTvId, ipaClearIvId,
          ipaDividerId, ipaGuideId, ipaHeadId, ipaMoreIvId);
    }
    // id still names the failing lookup. For example, a missing head view produces
    // net.valvarex.app:id/ipa_head_id at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
