/*
 * Wraps the layout_search_recommend view tree with typed references to its five required children:
 * three TextViews, an ImageView and a RecyclerView. inflate builds the tree from the layout
 * resource and hands its root to bind. bind resolves every child by ID and stops at the first one
 * that is absent. Once constructed the binding never changes, and callers use getRoot to place the
 * tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class LayoutSearchRecommendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView searchHotStockChangeId;

  @NonNull
  public final TextView searchHotStockPickUpId;

  @NonNull
  public final ImageView searchHotStockPickUpIvId;

  @NonNull
  public final RecyclerView searchHotStockRecyclerId;

  @NonNull
  public final TextView searchHotStockTitleId;

  private LayoutSearchRecommendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView searchHotStockChangeId, @NonNull TextView searchHotStockPickUpId,
      @NonNull ImageView searchHotStockPickUpIvId,
      @NonNull RecyclerView searchHotStockRecyclerId,
      @NonNull TextView searchHotStockTitleId) {
    this.rootView = rootView;
    this.searchHotStockChangeId = searchHotStockChangeId;
    this.searchHotStockPickUpId = searchHotStockPickUpId;
    this.searchHotStockPickUpIvId = searchHotStockPickUpIvId;
    this.searchHotStockRecyclerId = searchHotStockRecyclerId;
    this.searchHotStockTitleId = searchHotStockTitleId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form has no parent and does not attach, so the caller must add getRoot() to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment happens separately below, so
    // this method returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.layout_search_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchRecommendBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block and leaves id holding the ID just
    // tried, which the code after the block turns into the message. Example: if the first two
    // lookups succeed and the third returns null, id holds R.id.searchHotStockPickUpIvId and the
    // exception names that entry.
    missingId: {
      id = R.id.searchHotStockChangeId;
      TextView searchHotStockChangeId = ViewBindings.findChildViewById(rootView, id);
      if (searchHotStockChangeId == null) {
        break missingId;
      }

      id = R.id.searchHotStockPickUpId;
      TextView searchHotStockPickUpId = ViewBindings.findChildViewById(rootView, id);
      if (searchHotStockPickUpId == null) {
        break missingId;
      }

      id = R.id.searchHotStockPickUpIvId;
      ImageView searchHotStockPickUpIvId = ViewBindings.findChildViewById(rootView, id);
      if (searchHotStockPickUpIvId == null) {
        break missingId;
      }

      id = R.id.searchHotStockRecyclerId;
      RecyclerView searchHotStockRecyclerId = ViewBindings.findChildViewById(rootView, id);
      if (searchHotStockRecyclerId == null) {
        break missingId;
      }

      id = R.id.searchHotStockTitleId;
      TextView searchHotStockTitleId = ViewBindings.findChildViewById(rootView, id);
      if (searchHotStockTitleId == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type raises ClassCastException
      // here, even after all five children were found.
      return new LayoutSearchRecommendBinding((ConstraintLayout) rootView, searchHotStockChangeId,
          searchHotStockPickUpId, searchHotStockPickUpIvId, searchHotStockRecyclerId,
          searchHotStockTitleId);
    }
    // getResourceName returns the package:type/entry form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
