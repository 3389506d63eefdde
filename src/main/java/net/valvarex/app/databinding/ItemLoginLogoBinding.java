/*
 * Binds three views from the item_login_logo layout, which is inflated directly into a caller's
 * container rather than into a root of its own. inflate demands a parent, adds the layout's
 * content to it, and then binds against that parent, so getRoot returns the caller's container.
 * bind works on any View root without a cast, and it throws naming the first of the three ids that
 * cannot be found.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemLoginLogoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView loginLogoIvId;

  @NonNull
  public final View spaceId;

  @NonNull
  public final TextView testSwitchEnvTv;

  private ItemLoginLogoBinding(@NonNull View rootView, @NonNull ImageView loginLogoIvId,
      @NonNull View spaceId, @NonNull TextView testSwitchEnvTv) {
    this.rootView = rootView;
    this.loginLogoIvId = loginLogoIvId;
    this.spaceId = spaceId;
    this.testSwitchEnvTv = testSwitchEnvTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginLogoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the annotated parameter at runtime, failing fast with the argument name before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, which is why bind is then
    // given parent rather than the inflater's result.
    inflater.inflate(R.layout.item_login_logo, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemLoginLogoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The ids are checked in order: logo image, spacer, then the environment text. The first one
    // missing breaks to the throw.
    missingId: {
      id = R.id.login_logo_iv_id;
      ImageView loginLogoIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginLogoIvId == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.testSwitchEnvTv;
      TextView testSwitchEnvTv = ViewBindings.findChildViewById(rootView, id);
      if (testSwitchEnvTv == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so this binding accepts whatever container type the
      // caller supplied.
      return new ItemLoginLogoBinding(rootView, loginLogoIvId, spaceId, testSwitchEnvTv);
    }
    // Reached only by a break, with id set to the failing lookup, for example
    // net.valvarex.app:id/space_id when the spacer is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
