/*
 * Ties the views of the item_preferred_fund layout to typed fields so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind looks up fifteen child views by id in a fixed order, stops at the first one that is
 * missing, and only after that calls the private constructor. The resulting object holds the root
 * CardView and every child reference, and none of the shown methods looks a view up again
 * afterwards.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * A view binding class for the layout {@code item_preferred_fund}.
 */
public final class ItemPreferredFundBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the inflated root to that type; it is private and exposed
   * only through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView preferredFundCodeTv;

  @NonNull
  public final TextView preferredFundCurrencyTv;

  @NonNull
  public final ImageView preferredFundHotIv;

  @NonNull
  public final ImageView preferredFundIv;

  @NonNull
  public final TextView preferredFundLevelTv;

  @NonNull
  public final TextView preferredFundNameTv;

  @NonNull
  public final TextView preferredFundNetTitleTv;

  @NonNull
  public final TextView preferredFundNetTv;

  @NonNull
  public final TextView preferredFundPurchaseTitleTv;

  @NonNull
  public final TextView preferredFundPurchaseTv;

  @NonNull
  public final TextView preferredFundStatusTv;

  @NonNull
  public final TextView preferredFundYearYieldTv;

  @NonNull
  public final TextView preferredFundYieldTitleTv;

  @NonNull
  public final ImageView selectedReasonIv;

  @NonNull
  public final TextView selectedReasonTv;

  /**
   * Private so that instances come only from bind, after every reference has been checked
   * non-null; the constructor itself checks nothing.
   */
  private ItemPreferredFundBinding(@NonNull CardView rootView, @NonNull TextView preferredFundCodeTv,
      @NonNull TextView preferredFundCurrencyTv, @NonNull ImageView preferredFundHotIv,
      @NonNull ImageView preferredFundIv, @NonNull TextView preferredFundLevelTv,
      @NonNull TextView preferredFundNameTv, @NonNull TextView preferredFundNetTitleTv,
      @NonNull TextView preferredFundNetTv, @NonNull TextView preferredFundPurchaseTitleTv,
      @NonNull TextView preferredFundPurchaseTv, @NonNull TextView preferredFundStatusTv,
      @NonNull TextView preferredFundYearYieldTv, @NonNull TextView preferredFundYieldTitleTv,
      @NonNull ImageView selectedReasonIv, @NonNull TextView selectedReasonTv) {
    this.rootView = rootView;
    this.preferredFundCodeTv = preferredFundCodeTv;
    this.preferredFundCurrencyTv = preferredFundCurrencyTv;
    this.preferredFundHotIv = preferredFundHotIv;
    this.preferredFundIv = preferredFundIv;
    this.preferredFundLevelTv = preferredFundLevelTv;
    this.preferredFundNameTv = preferredFundNameTv;
    this.preferredFundNetTitleTv = preferredFundNetTitleTv;
    this.preferredFundNetTv = preferredFundNetTv;
    this.preferredFundPurchaseTitleTv = preferredFundPurchaseTitleTv;
    this.preferredFundPurchaseTv = preferredFundPurchaseTv;
    this.preferredFundStatusTv = preferredFundStatusTv;
    this.preferredFundYearYieldTv = preferredFundYearYieldTv;
    this.preferredFundYieldTitleTv = preferredFundYieldTitleTv;
    this.selectedReasonIv = selectedReasonIv;
    this.selectedReasonTv = selectedReasonTv;
  }

  /**
   * Overrides ViewBinding's View-returning method with the narrower CardView type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater turns none of the root's parent-dependent layout
   * attributes into layout params; the caller attaches and sizes the root itself.
   */
  @NonNull
  public static ItemPreferredFundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false still lets LayoutInflater build layout params for
   * the root from that parent. When attachToParent is true, parent must be non-null, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static ItemPreferredFundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so inflate returns the layout's own root rather than parent;
    // attachment is handled separately below.
    View root = inflater.inflate(R.layout.item_preferred_fund, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if bind throws for a missing view, the root is already in
    // parent.
    return bind(root);
  }

  /**
   * Each child is found with ViewBindings.findChildViewById, which searches below rootView, and
   * the first null jumps to the throw. If both preferredFundNetTv and selectedReasonTv are absent,
   * only preferredFundNetTv is reported because it is checked first. rootView must be a CardView,
   * or the cast in the return throws ClassCastException once all lookups have passed.
   */
  @NonNull
  public static ItemPreferredFundBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // Every break out of this labeled block skips the return and lands on the throw below, with id
    // still holding the id of the failed lookup.
    missingId: {
      id = R.id.preferredFundCodeTv;
      TextView preferredFundCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundCodeTv == null) {
        break missingId;
      }

      id = R.id.preferredFundCurrencyTv;
      TextView preferredFundCurrencyTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundCurrencyTv == null) {
        break missingId;
      }

      id = R.id.preferredFundHotIv;
      ImageView preferredFundHotIv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundHotIv == null) {
        break missingId;
      }

      id = R.id.preferredFundIv;
      ImageView preferredFundIv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundIv == null) {
        break missingId;
      }

      id = R.id.preferredFundLevelTv;
      TextView preferredFundLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundLevelTv == null) {
        break missingId;
      }

      id = R.id.preferredFundNameTv;
      TextView preferredFundNameTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundNameTv == null) {
        break missingId;
      }

      id = R.id.preferredFundNetTitleTv;
      TextView preferredFundNetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundNetTitleTv == null) {
        break missingId;
      }

      id = R.id.preferredFundNetTv;
      TextView preferredFundNetTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundNetTv == null) {
        break missingId;
      }

      id = R.id.preferredFundPurchaseTitleTv;
      TextView preferredFundPurchaseTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundPurchaseTitleTv == null) {
        break missingId;
      }

      id = R.id.preferredFundPurchaseTv;
      TextView preferredFundPurchaseTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundPurchaseTv == null) {
        break missingId;
      }

      id = R.id.preferredFundStatusTv;
      TextView preferredFundStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundStatusTv == null) {
        break missingId;
      }

      id = R.id.preferredFundYearYieldTv;
      TextView preferredFundYearYieldTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundYearYieldTv == null) {
        break missingId;
      }

      id = R.id.preferredFundYieldTitleTv;
      TextView preferredFundYieldTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (preferredFundYieldTitleTv == null) {
        break missingId;
      }

      id = R.id.selectedReasonIv;
      ImageView selectedReasonIv = ViewBindings.findChildViewById(rootView, id);
      if (selectedReasonIv == null) {
        break missingId;
      }

      id = R.id.selectedReasonTv;
      TextView selectedReasonTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedReasonTv == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null.
      return new ItemPreferredFundBinding((CardView) rootView, preferredFundCodeTv,
          preferredFundCurrencyTv, preferredFundHotIv, preferredFundIv, preferredFundLevelTv,
          preferredFundNameTv, preferredFundNetTitleTv, preferredFundNetTv,
          preferredFundPurchaseTitleTv, preferredFundPurchaseTv, preferredFundStatusTv,
          preferredFundYearYieldTv, preferredFundYieldTitleTv, selectedReasonIv, selectedReasonTv);
    }
    // getResourceName gives the full package:type/entry form, for example
    // net.valvarex.app:id/preferredFundNetTv, and that is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException, so a caller that handles a missing view
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
