/*
 * Binds the item_search_input layout, but unlike a self-contained item, its views are inflated
 * straight into a caller-supplied parent, and that parent becomes the binding's root. inflate
 * attaches the layout's views to parent and then passes parent to bind, which requires four views
 * to be present below it. No overload without a parent exists, so a container is always needed.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * A view binding class for the layout {@code item_search_input}.
 */
public final class ItemSearchInputBinding implements ViewBinding {
  /**
   * A plain View rather than a layout type, because the root is whatever parent the caller
   * supplied to inflate, or whatever view was passed to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout searchBackLayout;

  @NonNull
  public final TextView searchBackTv;

  @NonNull
  public final ImageView searchClearIv;

  @NonNull
  public final EditText searchEt;

  private ItemSearchInputBinding(@NonNull View rootView, @NonNull FrameLayout searchBackLayout,
      @NonNull TextView searchBackTv, @NonNull ImageView searchClearIv, @NonNull EditText searchEt) {
    this.rootView = rootView;
    this.searchBackLayout = searchBackLayout;
    this.searchBackTv = searchBackTv;
    this.searchClearIv = searchClearIv;
    this.searchEt = searchEt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The explicit check fails fast with NullPointerException("parent") before anything is inflated,
   * even though the parameter is annotated non-null.
   */
  @NonNull
  public static ItemSearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because a root is given, so
    // its return value is not needed here.
    inflater.inflate(R.layout.item_search_input, parent);
    // Because parent is passed as the root, the lookups cover every view under parent, not only
    // the ones just inflated.
    return bind(parent);
  }

  /**
   * No cast is applied, so any View can be the root. Views are checked in the order
   * searchBackLayout, searchBackTv, searchClearIv, searchEt, and the first missing one is the one
   * reported.
   */
  @NonNull
  public static ItemSearchInputBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.searchBackLayout;
      FrameLayout searchBackLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBackLayout == null) {
        break missingId;
      }

      id = R.id.searchBackTv;
      TextView searchBackTv = ViewBindings.findChildViewById(rootView, id);
      if (searchBackTv == null) {
        break missingId;
      }

      id = R.id.searchClearIv;
      ImageView searchClearIv = ViewBindings.findChildViewById(rootView, id);
      if (searchClearIv == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      return new ItemSearchInputBinding(rootView, searchBackLayout, searchBackTv, searchClearIv,
          searchEt);
    }
    // The resource name, for example net.valvarex.app:id/searchEt, identifies the missing view in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
