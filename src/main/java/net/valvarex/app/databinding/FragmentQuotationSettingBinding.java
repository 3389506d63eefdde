/*
 * Binds the quotation settings layout to five typed fields. The inflate overloads read
 * R.layout.fragment_quotation_setting and pass the root to bind, which looks up each child by id
 * and returns a binding only when every one is present. The first absent id stops the sequence and
 * is reported by name in a NullPointerException.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentQuotationSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox qsFlickerCbId;

  @NonNull
  public final TextView qsFlickerHintTvId;

  @NonNull
  public final CheckBox qsGrCbId;

  @NonNull
  public final CheckBox qsRgCbId;

  @NonNull
  public final TextView qsRgHintTvId;

  private FragmentQuotationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox qsFlickerCbId, @NonNull TextView qsFlickerHintTvId,
      @NonNull CheckBox qsGrCbId, @NonNull CheckBox qsRgCbId, @NonNull TextView qsRgHintTvId) {
    this.rootView = rootView;
    this.qsFlickerCbId = qsFlickerCbId;
    this.qsFlickerHintTvId = qsFlickerHintTvId;
    this.qsGrCbId = qsGrCbId;
    this.qsRgCbId = qsRgCbId;
    this.qsRgHintTvId = qsRgHintTvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuotationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuotationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root. Attaching happens below and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quotation_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuotationSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing id in it for the error message
    // below.
    missingId: {
      id = R.id.qs_flicker_cb_id;
      CheckBox qsFlickerCbId = ViewBindings.findChildViewById(rootView, id);
      if (qsFlickerCbId == null) {
        break missingId;
      }

      id = R.id.qs_flicker_hint_tv_id;
      TextView qsFlickerHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (qsFlickerHintTvId == null) {
        break missingId;
      }

      id = R.id.qs_gr_cb_id;
      CheckBox qsGrCbId = ViewBindings.findChildViewById(rootView, id);
      if (qsGrCbId == null) {
        break missingId;
      }

      id = R.id.qs_rg_cb_id;
      CheckBox qsRgCbId = ViewBindings.findChildViewById(rootView, id);
      if (qsRgCbId == null) {
        break missingId;
      }

      id = R.id.qs_rg_hint_tv_id;
      TextView qsRgHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (qsRgHintTvId == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root fails here with
      // ClassCastException.
      return new FragmentQuotationSettingBinding((ConstraintLayout) rootView, qsFlickerCbId,
          qsFlickerHintTvId, qsGrCbId, qsRgCbId, qsRgHintTvId);
    }
    // For example, if qs_rg_cb_id is absent, the message ends with ":id/qs_rg_cb_id", the name
    // getResourceName returns for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
