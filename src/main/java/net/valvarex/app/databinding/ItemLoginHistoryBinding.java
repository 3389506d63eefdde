/*
 * Binds the item_login_history layout, a ConstraintLayout root with one LinearLayout and five
 * TextViews, into final public fields. Callers either inflate a fresh copy, attached or
 * unattached, or pass an existing root to bind. In both cases bind checks all six ids in
 * declaration order. A missing view stops the process with a NullPointerException that names it,
 * so a returned binding never holds a null field.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemLoginHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemLhBrandTvId;

  @NonNull
  public final LinearLayout itemLhLlId;

  @NonNull
  public final TextView itemLhNameTvId;

  @NonNull
  public final TextView itemLhRightTvId;

  @NonNull
  public final TextView itemLhTagTvId;

  @NonNull
  public final TextView itemLhTitleTvId;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * null-checked there.
   */
  private ItemLoginHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemLhBrandTvId, @NonNull LinearLayout itemLhLlId,
      @NonNull TextView itemLhNameTvId, @NonNull TextView itemLhRightTvId,
      @NonNull TextView itemLhTagTvId, @NonNull TextView itemLhTitleTvId) {
    this.rootView = rootView;
    this.itemLhBrandTvId = itemLhBrandTvId;
    this.itemLhLlId = itemLhLlId;
    this.itemLhNameTvId = itemLhNameTvId;
    this.itemLhRightTvId = itemLhRightTvId;
    this.itemLhTagTvId = itemLhTagTvId;
    this.itemLhTitleTvId = itemLhTitleTvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, which leaves the root unattached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater only uses parent for layout params. The optional
    // attach follows on the next line and fails on a null parent.
    View root = inflater.inflate(R.layout.item_login_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoginHistoryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run top to bottom and stop at the first miss, so later ids are never checked once
    // one is absent.
    missingId: {
      id = R.id.item_lh_brand_tv_id;
      TextView itemLhBrandTvId = ViewBindings.findChildViewById(rootView, id);
      if (itemLhBrandTvId == null) {
        break missingId;
      }

      id = R.id.item_lh_ll_id;
      // The generic lookup result is cast to LinearLayout on assignment, so a view with this id of
      // another type throws ClassCastException instead of breaking out.
      LinearLayout itemLhLlId = ViewBindings.findChildViewById(rootView, id);
      if (itemLhLlId == null) {
        break missingId;
      }

      id = R.id.item_lh_name_tv_id;
      TextView itemLhNameTvId = ViewBindings.findChildViewById(rootView, id);
      if (itemLhNameTvId == null) {
        break missingId;
      }

      id = R.id.item_lh_right_tv_id;
      TextView itemLhRightTvId = ViewBindings.findChildViewById(rootView, id);
      if (itemLhRightTvId == null) {
        break missingId;
      }

      id = R.id.item_lh_tag_tv_id;
      TextView itemLhTagTvId = ViewBindings.findChildViewById(rootView, id);
      if (itemLhTagTvId == null) {
        break missingId;
      }

      id = R.id.item_lh_title_tv_id;
      TextView itemLhTitleTvId = ViewBindings.findChildViewById(rootView, id);
      if (itemLhTitleTvId == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemLoginHistoryBinding((ConstraintLayout) rootView, itemLhBrandTvId, itemLhLlId,
          itemLhNameTvId, itemLhRightTvId, itemLhTagTvId, itemLhTitleTvId);
    }
    // id holds whichever lookup failed. For example, a missing title view gives
    // net.valvarex.app:id/item_lh_title_tv_id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
