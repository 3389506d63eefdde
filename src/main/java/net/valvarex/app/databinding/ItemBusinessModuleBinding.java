/*
 * Binds the item_business_module layout, a CardView root holding a RecyclerView and a TextView,
 * and exposes both children as final fields. inflate passes the new root to bind, which checks the
 * RecyclerView and then the TextView before building the instance. When both are absent, the error
 * therefore names businessModuleRv.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemBusinessModuleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Only the reference is held; no adapter or layout manager is set in this class, so the caller
   * must configure the nested list.
   */
  @NonNull
  public final RecyclerView businessModuleRv;

  @NonNull
  public final TextView businessModuleTv;

  private ItemBusinessModuleBinding(@NonNull CardView rootView,
      @NonNull RecyclerView businessModuleRv, @NonNull TextView businessModuleTv) {
    this.rootView = rootView;
    this.businessModuleRv = businessModuleRv;
    this.businessModuleTv = businessModuleTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the card itself rather than the parent; attaching
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_business_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessModuleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.businessModuleRv;
      RecyclerView businessModuleRv = ViewBindings.findChildViewById(rootView, id);
      if (businessModuleRv == null) {
        break missingId;
      }

      id = R.id.businessModuleTv;
      TextView businessModuleTv = ViewBindings.findChildViewById(rootView, id);
      if (businessModuleTv == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CardView; otherwise ClassCastException is thrown
      // after both lookups succeed.
      return new ItemBusinessModuleBinding((CardView) rootView, businessModuleRv, businessModuleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
