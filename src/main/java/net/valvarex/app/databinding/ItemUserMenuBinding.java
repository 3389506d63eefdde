/*
 * Wraps the item_user_menu view tree so callers reach its children through typed fields instead of
 * repeated lookups. Both inflate overloads build the tree and pass its root to bind, which finds
 * each child by ID, casts the root, and constructs the binding. bind can also be used directly on
 * a tree that was inflated elsewhere. All fields are final and are set once in the private
 * constructor.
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

public final class ItemUserMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View menuDividerId;

  @NonNull
  public final TextView menuMoreId;

  @NonNull
  public final TextView menuNameId;

  @NonNull
  public final ConstraintLayout menuRootCl;

  private ItemUserMenuBinding(@NonNull ConstraintLayout rootView, @NonNull View menuDividerId,
      @NonNull TextView menuMoreId, @NonNull TextView menuNameId,
      @NonNull ConstraintLayout menuRootCl) {
    this.rootView = rootView;
    this.menuDividerId = menuDividerId;
    this.menuMoreId = menuMoreId;
    this.menuNameId = menuNameId;
    this.menuRootCl = menuRootCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and gets no layout
    // parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the root as the
    // returned view. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.item_user_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.menuDividerId;
      View menuDividerId = ViewBindings.findChildViewById(rootView, id);
      if (menuDividerId == null) {
        break missingId;
      }

      id = R.id.menuMoreId;
      TextView menuMoreId = ViewBindings.findChildViewById(rootView, id);
      if (menuMoreId == null) {
        break missingId;
      }

      id = R.id.menuNameId;
      TextView menuNameId = ViewBindings.findChildViewById(rootView, id);
      if (menuNameId == null) {
        break missingId;
      }

      // The root itself fills this field, so menuRootCl and getRoot() are the same object. If the
      // root is not a ConstraintLayout, this cast throws ClassCastException before any binding is
      // built.
      ConstraintLayout menuRootCl = (ConstraintLayout) rootView;

      return new ItemUserMenuBinding((ConstraintLayout) rootView, menuDividerId, menuMoreId,
          menuNameId, menuRootCl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
