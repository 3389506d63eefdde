/*
 * Binds the popup_font_set layout, exposing eight required children of mixed widget types under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind. bind checks the children
 * one by one and throws at the first absent ID; otherwise it casts the root and passes everything
 * to the private constructor. The fields are final, so a binding always refers to one tree, and a
 * newly inflated tree needs a new binding.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class PopupFontSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelFontSet;

  @NonNull
  public final ImageView fontBiggestIv;

  @NonNull
  public final RelativeLayout fontSeekbarRl;

  @NonNull
  public final ImageView fontSettingCloseIv;

  @NonNull
  public final TextView fontSettingTv;

  @NonNull
  public final ImageView fontSmallestIv;

  @NonNull
  public final SeekBar sbFontSize;

  /**
   * Typed as a plain View, so only View members are reachable without a cast.
   */
  @NonNull
  public final View vDivider;

  private PopupFontSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelFontSet, @NonNull ImageView fontBiggestIv,
      @NonNull RelativeLayout fontSeekbarRl, @NonNull ImageView fontSettingCloseIv,
      @NonNull TextView fontSettingTv, @NonNull ImageView fontSmallestIv,
      @NonNull SeekBar sbFontSize, @NonNull View vDivider) {
    this.rootView = rootView;
    this.btnCancelFontSet = btnCancelFontSet;
    this.fontBiggestIv = fontBiggestIv;
    this.fontSeekbarRl = fontSeekbarRl;
    this.fontSettingCloseIv = fontSettingCloseIv;
    this.fontSettingTv = fontSettingTv;
    this.fontSmallestIv = fontSmallestIv;
    this.sbFontSize = sbFontSize;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFontSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree, and the caller attaches or shows getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFontSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters to the root. The addView below keeps the return value
    // as the root, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_font_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFontSetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The eight lookups run in field order. If sb_font_size is the first null result, the six
    // earlier finds are discarded and the message names sb_font_size.
    missingId: {
      id = R.id.btn_cancel_font_set;
      // findChildViewById is generic, so its result is assigned without an explicit cast. A view
      // with this ID but a different class fails with ClassCastException at this assignment.
      Button btnCancelFontSet = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelFontSet == null) {
        break missingId;
      }

      id = R.id.fontBiggestIv;
      ImageView fontBiggestIv = ViewBindings.findChildViewById(rootView, id);
      if (fontBiggestIv == null) {
        break missingId;
      }

      id = R.id.fontSeekbarRl;
      RelativeLayout fontSeekbarRl = ViewBindings.findChildViewById(rootView, id);
      if (fontSeekbarRl == null) {
        break missingId;
      }

      id = R.id.fontSettingCloseIv;
      ImageView fontSettingCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingCloseIv == null) {
        break missingId;
      }

      id = R.id.fontSettingTv;
      TextView fontSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (fontSettingTv == null) {
        break missingId;
      }

      id = R.id.fontSmallestIv;
      ImageView fontSmallestIv = ViewBindings.findChildViewById(rootView, id);
      if (fontSmallestIv == null) {
        break missingId;
      }

      id = R.id.sb_font_size;
      SeekBar sbFontSize = ViewBindings.findChildViewById(rootView, id);
      if (sbFontSize == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all eight children were found. The root cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new PopupFontSetBinding((ConstraintLayout) rootView, btnCancelFontSet, fontBiggestIv,
          fontSeekbarRl, fontSettingCloseIv, fontSettingTv, fontSmallestIv, sbFontSize, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
