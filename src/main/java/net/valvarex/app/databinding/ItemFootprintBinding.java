/*
 * Binds the item_footprint layout, a ConstraintLayout root containing a CardView, a CheckBox, an
 * ImageView and two TextViews, and exposes each as a final field. inflate hands the new root to
 * bind, which resolves the five views in a fixed order. bind stops at the first absent view to
 * report its resource name, and otherwise builds the instance through the private constructor.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemFootprintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView fpiCardId;

  /**
   * The CheckBox is only referenced here; its checked state is neither read nor set in this class,
   * so any selection logic lives with the caller.
   */
  @NonNull
  public final CheckBox fpiCbId;

  @NonNull
  public final TextView fpiDateTvId;

  @NonNull
  public final ImageView fpiImgId;

  @NonNull
  public final TextView fpiTitleTvId;

  private ItemFootprintBinding(@NonNull ConstraintLayout rootView, @NonNull CardView fpiCardId,
      @NonNull CheckBox fpiCbId, @NonNull TextView fpiDateTvId, @NonNull ImageView fpiImgId,
      @NonNull TextView fpiTitleTvId) {
    this.rootView = rootView;
    this.fpiCardId = fpiCardId;
    this.fpiCbId = fpiCbId;
    this.fpiDateTvId = fpiDateTvId;
    this.fpiImgId = fpiImgId;
    this.fpiTitleTvId = fpiTitleTvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFootprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches by itself, so the returned view is this item's root; with
    // attachToParent true, addView then adds it and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_footprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootprintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run as fpiCardId, fpi_cb_id, fpi_date_tv_id, fpi_img_id, fpi_title_tv_id; for
    // instance, a layout without the date text passes the first two checks and fails on the third.
    missingId: {
      id = R.id.fpiCardId;
      CardView fpiCardId = ViewBindings.findChildViewById(rootView, id);
      if (fpiCardId == null) {
        break missingId;
      }

      id = R.id.fpi_cb_id;
      CheckBox fpiCbId = ViewBindings.findChildViewById(rootView, id);
      if (fpiCbId == null) {
        break missingId;
      }

      id = R.id.fpi_date_tv_id;
      TextView fpiDateTvId = ViewBindings.findChildViewById(rootView, id);
      if (fpiDateTvId == null) {
        break missingId;
      }

      id = R.id.fpi_img_id;
      ImageView fpiImgId = ViewBindings.findChildViewById(rootView, id);
      if (fpiImgId == null) {
        break missingId;
      }

      id = R.id.fpi_title_tv_id;
      TextView fpiTitleTvId = ViewBindings.findChildViewById(rootView, id);
      if (fpiTitleTvId == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root must still be a
      // ConstraintLayout, or the cast throws ClassCastException.
      return new ItemFootprintBinding((ConstraintLayout) rootView, fpiCardId, fpiCbId,
          fpiDateTvId, fpiImgId, fpiTitleTvId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
