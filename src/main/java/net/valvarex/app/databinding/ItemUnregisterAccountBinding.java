/*
 * Binds the item_unregister_account layout: a ConstraintLayout root holding two required
 * TextViews. inflate builds the tree, bind finds both views by id, and the private constructor
 * stores them.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * A view binding class for the layout {@code item_unregister_account}.
 */
public final class ItemUnregisterAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camelCase forms of snake_case resource ids, so unregister_mark_content_id
   * becomes unregisterMarkContentId.
   */
  @NonNull
  public final TextView unregisterMarkContentId;

  @NonNull
  public final TextView unregisterMarkId;

  private ItemUnregisterAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView unregisterMarkContentId, @NonNull TextView unregisterMarkId) {
    this.rootView = rootView;
    this.unregisterMarkContentId = unregisterMarkContentId;
    this.unregisterMarkId = unregisterMarkId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnregisterAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value. When attachToParent is true, parent
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.item_unregister_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks unregister_mark_content_id before unregister_mark_id; if both are absent, the message
   * names only the first.
   */
  @NonNull
  public static ItemUnregisterAccountBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.unregister_mark_content_id;
      TextView unregisterMarkContentId = ViewBindings.findChildViewById(rootView, id);
      if (unregisterMarkContentId == null) {
        break missingId;
      }

      id = R.id.unregister_mark_id;
      TextView unregisterMarkId = ViewBindings.findChildViewById(rootView, id);
      if (unregisterMarkId == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemUnregisterAccountBinding((ConstraintLayout) rootView,
          unregisterMarkContentId, unregisterMarkId);
    }
    // The message uses the resource name, for example net.valvarex.app:id/unregister_mark_id, not
    // the Java field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
