/*
 * Binds the item_relative_stock layout. inflate builds the tree, bind finds one LinearLayout and
 * two TextViews by id, and the private constructor stores them beside the root CardView.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * A view binding class for the layout {@code item_relative_stock}.
 */
public final class ItemRelativeStockBinding implements ViewBinding {
  /**
   * Private; getRoot returns it already typed as CardView, matching the cast in bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout newsStockLayout;

  @NonNull
  public final TextView newsStockNameTv;

  @NonNull
  public final TextView newsStockPctTv;

  private ItemRelativeStockBinding(@NonNull CardView rootView,
      @NonNull LinearLayout newsStockLayout, @NonNull TextView newsStockNameTv,
      @NonNull TextView newsStockPctTv) {
    this.rootView = rootView;
    this.newsStockLayout = newsStockLayout;
    this.newsStockNameTv = newsStockNameTv;
    this.newsStockPctTv = newsStockPctTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRelativeStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelativeStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to derive layout params. Attachment happens just below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_relative_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks newsStockLayout, then newsStockNameTv, then newsStockPctTv, and the first null breaks
   * out of missingId as the only id reported. Lookups search everything below rootView, so the two
   * TextViews are found whether or not they sit inside newsStockLayout.
   */
  @NonNull
  public static ItemRelativeStockBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.newsStockLayout;
      LinearLayout newsStockLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsStockLayout == null) {
        break missingId;
      }

      id = R.id.newsStockNameTv;
      TextView newsStockNameTv = ViewBindings.findChildViewById(rootView, id);
      if (newsStockNameTv == null) {
        break missingId;
      }

      id = R.id.newsStockPctTv;
      TextView newsStockPctTv = ViewBindings.findChildViewById(rootView, id);
      if (newsStockPctTv == null) {
        break missingId;
      }

      // A root that is not a CardView fails here with ClassCastException, and only after all three
      // lookups have passed.
      return new ItemRelativeStockBinding((CardView) rootView, newsStockLayout, newsStockNameTv,
          newsStockPctTv);
    }
    // A missing newsStockPctTv produces a message ending in net.valvarex.app:id/newsStockPctTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
