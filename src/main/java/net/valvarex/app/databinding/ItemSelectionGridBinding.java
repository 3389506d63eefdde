/*
 * Binds the item_selection_grid layout, whose LinearLayout root holds a single required TextView.
 * inflate creates the tree, and bind checks that one view before building the binding.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * A view binding class for the layout {@code item_selection_grid}.
 */
public final class ItemSelectionGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemSelectionGridId;

  private ItemSelectionGridBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemSelectionGridId) {
    this.rootView = rootView;
    this.itemSelectionGridId = itemSelectionGridId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectionGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectionGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_selection_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectionGridBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if replaces the labeled block used for longer lists. The
    // resource id is the snake_case item_selection_grid_id, while the field is
    // itemSelectionGridId, and an error message shows the resource form.
    int id = R.id.item_selection_grid_id;
    TextView itemSelectionGridId = ViewBindings.findChildViewById(rootView, id);
    if (itemSelectionGridId == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only once the TextView was found; the cast throws ClassCastException if the root is
    // not a LinearLayout.
    return new ItemSelectionGridBinding((LinearLayout) rootView, itemSelectionGridId);
  }
}
