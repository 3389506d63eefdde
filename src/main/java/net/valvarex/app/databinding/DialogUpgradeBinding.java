/*
 * Binds the dialog_upgrade layout to a ConstraintLayout root and four children found by id: a
 * ScrollView, two TextViews and an ImageView. inflate builds the tree and can add it to a parent
 * before passing the root to bind. bind returns a binding only when all four are present.
 * Otherwise it throws with the first missing id's resource name.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DialogUpgradeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView upgradeDialogContainer;

  @NonNull
  public final TextView upgradeDialogContent;

  @NonNull
  public final ImageView upgradeDialogHead;

  @NonNull
  public final TextView upgradeDialogTitle;

  private DialogUpgradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView upgradeDialogContainer, @NonNull TextView upgradeDialogContent,
      @NonNull ImageView upgradeDialogHead, @NonNull TextView upgradeDialogTitle) {
    this.rootView = rootView;
    this.upgradeDialogContainer = upgradeDialogContainer;
    this.upgradeDialogContent = upgradeDialogContent;
    this.upgradeDialogHead = upgradeDialogHead;
    this.upgradeDialogTitle = upgradeDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root, not the parent. The addView
    // below attaches it only on request, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Lookups run in field order, and the first null one breaks out with id still set to its id.
    // So missing head and title report only the head.
    missingId: {
      id = R.id.upgrade_dialog_container;
      ScrollView upgradeDialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDialogContainer == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_content;
      TextView upgradeDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDialogContent == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_head;
      ImageView upgradeDialogHead = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDialogHead == null) {
        break missingId;
      }

      id = R.id.upgrade_dialog_title;
      TextView upgradeDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (upgradeDialogTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups succeeded.
      return new DialogUpgradeBinding((ConstraintLayout) rootView, upgradeDialogContainer,
          upgradeDialogContent, upgradeDialogHead, upgradeDialogTitle);
    }
    // Reached only through a break, so id always holds a lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
