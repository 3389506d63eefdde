/*
 * Binds the item_shares_verify layout: a ConstraintLayout root holding an ImageView, four
 * TypefaceTextViews and an included input block. bind finds each view by id in declaration order.
 * It hands the included block's root to ItemBaseInputBinding.bind, so the layoutDialogInputPwd
 * field is a nested binding rather than a raw View. Callers reach that block's children through
 * that nested object, and every other view directly through this binding's fields.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.widget.TypefaceTextView;

/**
 * A view binding class for the layout {@code item_shares_verify}.
 */
public final class ItemSharesVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInputDialogClose;

  /**
   * A nested binding, not a View; its root is the view found under id layoutDialogInputPwd.
   */
  @NonNull
  public final ItemBaseInputBinding layoutDialogInputPwd;

  /**
   * The lookup result is assigned to TypefaceTextView, so a view under this id that is not of that
   * type makes bind fail with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final TypefaceTextView tvInputDialogContent;

  @NonNull
  public final TypefaceTextView tvInputDialogErrorHint;

  @NonNull
  public final TypefaceTextView tvInputDialogForget;

  @NonNull
  public final TypefaceTextView tvInputDialogTitle;

  private ItemSharesVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivInputDialogClose, @NonNull ItemBaseInputBinding layoutDialogInputPwd,
      @NonNull TypefaceTextView tvInputDialogContent,
      @NonNull TypefaceTextView tvInputDialogErrorHint,
      @NonNull TypefaceTextView tvInputDialogForget, @NonNull TypefaceTextView tvInputDialogTitle) {
    this.rootView = rootView;
    this.ivInputDialogClose = ivInputDialogClose;
    this.layoutDialogInputPwd = layoutDialogInputPwd;
    this.tvInputDialogContent = tvInputDialogContent;
    this.tvInputDialogErrorHint = tvInputDialogErrorHint;
    this.tvInputDialogForget = tvInputDialogForget;
    this.tvInputDialogTitle = tvInputDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharesVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharesVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the layout's own ConstraintLayout is returned. Attachment below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_shares_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order: ivInputDialogClose, layoutDialogInputPwd, then the four TypefaceTextViews. The first
   * null found is the only id reported.
   */
  @NonNull
  public static ItemSharesVerifyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivInputDialogClose;
      ImageView ivInputDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivInputDialogClose == null) {
        break missingId;
      }

      id = R.id.layoutDialogInputPwd;
      // Looked up as a plain View, because only ItemBaseInputBinding.bind works with its inner
      // structure.
      View layoutDialogInputPwd = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogInputPwd == null) {
        break missingId;
      }
      // Runs before the four text views are checked and is not inside a try, so any exception the
      // nested bind throws propagates directly from here and does not reach the missingId exit
      // below.
      ItemBaseInputBinding binding_layoutDialogInputPwd = ItemBaseInputBinding.bind(layoutDialogInputPwd);

      id = R.id.tvInputDialogContent;
      TypefaceTextView tvInputDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDialogContent == null) {
        break missingId;
      }

      id = R.id.tvInputDialogErrorHint;
      TypefaceTextView tvInputDialogErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDialogErrorHint == null) {
        break missingId;
      }

      id = R.id.tvInputDialogForget;
      TypefaceTextView tvInputDialogForget = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDialogForget == null) {
        break missingId;
      }

      id = R.id.tvInputDialogTitle;
      TypefaceTextView tvInputDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDialogTitle == null) {
        break missingId;
      }

      // Receives the nested binding object in place of the raw included view; the root cast throws
      // ClassCastException if it is not a ConstraintLayout.
      return new ItemSharesVerifyBinding((ConstraintLayout) rootView, ivInputDialogClose,
          binding_layoutDialogInputPwd, tvInputDialogContent, tvInputDialogErrorHint,
          tvInputDialogForget, tvInputDialogTitle);
    }
    // For a missing included block, the message ends in net.valvarex.app:id/layoutDialogInputPwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
