/*
 * Binds the search history layout to nine typed fields, among them TextViews, ImageViews,
 * LinearLayout containers and a RecyclerView. inflate reads R.layout.fragment_search_history and
 * passes the root to bind, which checks the nine required children in a fixed order and hands them
 * to the private constructor. Any absent id ends the sequence in a NullPointerException naming it,
 * so a returned binding never has a missing view. Fields are final and refer to views in the one
 * inflated tree.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView historySearchClearId;

  @NonNull
  public final ImageView historySearchClearIvId;

  @NonNull
  public final LinearLayout historySearchClearLayoutId;

  @NonNull
  public final TextView historySearchExpandId;

  @NonNull
  public final ImageView historySearchExpandIvId;

  @NonNull
  public final LinearLayout historySearchExpandLayoutId;

  @NonNull
  public final LinearLayout historySearchHeaderLayoutId;

  /**
   * Typed as the androidx RecyclerView, so the layout must declare that class, or a subclass,
   * under this id for the lookup in bind to succeed.
   */
  @NonNull
  public final RecyclerView historySearchRecyclerViewId;

  @NonNull
  public final TextView historySearchTitleId;

  private FragmentSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView historySearchClearId, @NonNull ImageView historySearchClearIvId,
      @NonNull LinearLayout historySearchClearLayoutId, @NonNull TextView historySearchExpandId,
      @NonNull ImageView historySearchExpandIvId,
      @NonNull LinearLayout historySearchExpandLayoutId,
      @NonNull LinearLayout historySearchHeaderLayoutId,
      @NonNull RecyclerView historySearchRecyclerViewId, @NonNull TextView historySearchTitleId) {
    this.rootView = rootView;
    this.historySearchClearId = historySearchClearId;
    this.historySearchClearIvId = historySearchClearIvId;
    this.historySearchClearLayoutId = historySearchClearLayoutId;
    this.historySearchExpandId = historySearchExpandId;
    this.historySearchExpandIvId = historySearchExpandIvId;
    this.historySearchExpandLayoutId = historySearchExpandLayoutId;
    this.historySearchHeaderLayoutId = historySearchHeaderLayoutId;
    this.historySearchRecyclerViewId = historySearchRecyclerViewId;
    this.historySearchTitleId = historySearchTitleId;
  }

  /**
   * Returns the same root on each call; this is the view to use as the screen's content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached, and its XML layout
    // parameters have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from it
    // while still returning the new root, which bind needs. If attachToParent is true and parent
    // is null, the call fails at addView.
    View root = inflater.inflate(R.layout.fragment_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchHistoryBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that after a break it holds the child id that was missing.
    int id;
    missingId: {
      // These ids are camelCase and equal to the field names, so each R.id name matches its field
      // one to one.
      id = R.id.historySearchClearId;
      TextView historySearchClearId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchClearId == null) {
        break missingId;
      }

      id = R.id.historySearchClearIvId;
      ImageView historySearchClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchClearIvId == null) {
        break missingId;
      }

      id = R.id.historySearchClearLayoutId;
      LinearLayout historySearchClearLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchClearLayoutId == null) {
        break missingId;
      }

      id = R.id.historySearchExpandId;
      TextView historySearchExpandId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchExpandId == null) {
        break missingId;
      }

      id = R.id.historySearchExpandIvId;
      ImageView historySearchExpandIvId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchExpandIvId == null) {
        break missingId;
      }

      id = R.id.historySearchExpandLayoutId;
      LinearLayout historySearchExpandLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchExpandLayoutId == null) {
        break missingId;
      }

      id = R.id.historySearchHeaderLayoutId;
      LinearLayout historySearchHeaderLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchHeaderLayoutId == null) {
        break missingId;
      }

      id = R.id.historySearchRecyclerViewId;
      RecyclerView historySearchRecyclerViewId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchRecyclerViewId == null) {
        break missingId;
      }

      id = R.id.historySearchTitleId;
      TextView historySearchTitleId = ViewBindings.findChildViewById(rootView, id);
      if (historySearchTitleId == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentSearchHistoryBinding((ConstraintLayout) rootView, historySearchClearId,
          historySearchClearIvId, historySearchClearLayoutId, historySearchExpandId,
          historySearchExpandIvId, historySearchExpandLayoutId, historySearchHeaderLayoutId,
          historySearchRecyclerViewId, historySearchTitleId);
    }
    // Reached only by a break. For instance, a missing list yields a message ending in
    // ":id/historySearchRecyclerViewId".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
