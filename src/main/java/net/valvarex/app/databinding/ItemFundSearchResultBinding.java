/*
 * Holds typed references to the four child views of the item_fund_search_result layout (an
 * ImageView and three TextViews) under its ConstraintLayout root. Both inflate overloads end in
 * bind, which looks up each id in a fixed order and then either builds the binding from every view
 * it found or throws, naming the first id it could not find. The fields are final and set only by
 * the private constructor, which only bind calls, so a binding keeps the views found when it was
 * bound.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemFundSearchResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addFavIv;

  @NonNull
  public final TextView resultFundCodeTv;

  @NonNull
  public final TextView resultFundNameTv;

  @NonNull
  public final TextView resultIntroTv;

  private ItemFundSearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addFavIv, @NonNull TextView resultFundCodeTv,
      @NonNull TextView resultFundNameTv, @NonNull TextView resultIntroTv) {
    this.rootView = rootView;
    this.addFavIv = addFavIv;
    this.resultFundCodeTv = resultFundCodeTv;
    this.resultFundNameTv = resultFundNameTv;
    this.resultIntroTv = resultIntroTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFundSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFundSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without adding it. The attach is done by hand below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_fund_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFundSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // This labelled block acts as a single exit for failure. Any null lookup breaks to the throw
    // below with id still holding the failing id, and only a full pass reaches the return.
    missingId: {
      id = R.id.addFavIv;
      ImageView addFavIv = ViewBindings.findChildViewById(rootView, id);
      if (addFavIv == null) {
        break missingId;
      }

      id = R.id.resultFundCodeTv;
      TextView resultFundCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (resultFundCodeTv == null) {
        break missingId;
      }

      id = R.id.resultFundNameTv;
      TextView resultFundNameTv = ViewBindings.findChildViewById(rootView, id);
      if (resultFundNameTv == null) {
        break missingId;
      }

      id = R.id.resultIntroTv;
      TextView resultIntroTv = ViewBindings.findChildViewById(rootView, id);
      if (resultIntroTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here rather than reaching the missing-view path.
      return new ItemFundSearchResultBinding((ConstraintLayout) rootView, addFavIv, resultFundCodeTv,
          resultFundNameTv, resultIntroTv);
    }
    // Example: if resultFundNameTv is absent, id equals R.id.resultFundNameTv, and getResourceName
    // gives its package:type/entry form, net.valvarex.app:id/resultFundNameTv, which ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
