/*
 * Binds the fragment_system_setting layout: a ScrollView root with required ConstraintLayout,
 * CardView, ImageView and TextView children. inflate builds the tree from that layout and passes
 * its root to bind. bind resolves ten children by id in a fixed order and throws, naming the first
 * missing one. Only when all ten are found is the private constructor called with the root and the
 * eleven public fields.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * setScrollViewLayoutId and rootView hold the same ScrollView, so anything done through one is
 * seen through the other.
 */
public final class FragmentSystemSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivQuoteServerArrow;

  @NonNull
  public final ConstraintLayout layoutQuoteServerTitle;

  @NonNull
  public final ConstraintLayout setAboutLayoutId;

  @NonNull
  public final CardView setExitLayoutId;

  @NonNull
  public final ConstraintLayout setGeneralLayoutId;

  @NonNull
  public final ConstraintLayout setProfileLayoutId;

  @NonNull
  public final ConstraintLayout setQuoteLayoutId;

  /**
   * Not a child view: bind assigns the root view itself here.
   */
  @NonNull
  public final ScrollView setScrollViewLayoutId;

  @NonNull
  public final ConstraintLayout setSecurityLayoutId;

  @NonNull
  public final ConstraintLayout setTradeLayoutId;

  @NonNull
  public final TextView tvQuoteServerTitle;

  private FragmentSystemSettingBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivQuoteServerArrow, @NonNull ConstraintLayout layoutQuoteServerTitle,
      @NonNull ConstraintLayout setAboutLayoutId, @NonNull CardView setExitLayoutId,
      @NonNull ConstraintLayout setGeneralLayoutId, @NonNull ConstraintLayout setProfileLayoutId,
      @NonNull ConstraintLayout setQuoteLayoutId, @NonNull ScrollView setScrollViewLayoutId,
      @NonNull ConstraintLayout setSecurityLayoutId, @NonNull ConstraintLayout setTradeLayoutId,
      @NonNull TextView tvQuoteServerTitle) {
    this.rootView = rootView;
    this.ivQuoteServerArrow = ivQuoteServerArrow;
    this.layoutQuoteServerTitle = layoutQuoteServerTitle;
    this.setAboutLayoutId = setAboutLayoutId;
    this.setExitLayoutId = setExitLayoutId;
    this.setGeneralLayoutId = setGeneralLayoutId;
    this.setProfileLayoutId = setProfileLayoutId;
    this.setQuoteLayoutId = setQuoteLayoutId;
    this.setScrollViewLayoutId = setScrollViewLayoutId;
    this.setSecurityLayoutId = setSecurityLayoutId;
    this.setTradeLayoutId = setTradeLayoutId;
    this.tvQuoteServerTitle = tvQuoteServerTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back with no parent, and its XML layout attributes are not applied as layout
    // params; a later addView uses the container's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. It must be non-null when attachToParent is true,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_system_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Order decides only what is reported: a layout missing both set_about_layout_id and
      // tv_quote_server_title reports set_about_layout_id, the earlier lookup.
      id = R.id.iv_quote_server_arrow;
      ImageView ivQuoteServerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteServerArrow == null) {
        break missingId;
      }

      id = R.id.layout_quote_server_title;
      ConstraintLayout layoutQuoteServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuoteServerTitle == null) {
        break missingId;
      }

      id = R.id.set_about_layout_id;
      ConstraintLayout setAboutLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setAboutLayoutId == null) {
        break missingId;
      }

      id = R.id.set_exit_layout_id;
      // findChildViewById is generic, so if the view with this id is not a CardView the assignment
      // throws ClassCastException instead of yielding null for the check below.
      CardView setExitLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setExitLayoutId == null) {
        break missingId;
      }

      id = R.id.set_general_layout_id;
      ConstraintLayout setGeneralLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setGeneralLayoutId == null) {
        break missingId;
      }

      id = R.id.set_profile_layout_id;
      ConstraintLayout setProfileLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setProfileLayoutId == null) {
        break missingId;
      }

      id = R.id.set_quote_layout_id;
      ConstraintLayout setQuoteLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setQuoteLayoutId == null) {
        break missingId;
      }

      // Needs no null check since it is the root cast, not a lookup. A root that is not a
      // ScrollView throws ClassCastException here, after the seven earlier lookups have passed.
      ScrollView setScrollViewLayoutId = (ScrollView) rootView;

      id = R.id.set_security_layout_id;
      ConstraintLayout setSecurityLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setSecurityLayoutId == null) {
        break missingId;
      }

      id = R.id.set_trade_layout_id;
      ConstraintLayout setTradeLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setTradeLayoutId == null) {
        break missingId;
      }

      id = R.id.tv_quote_server_title;
      TextView tvQuoteServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuoteServerTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; it is the same object already passed as
      // setScrollViewLayoutId.
      return new FragmentSystemSettingBinding((ScrollView) rootView, ivQuoteServerArrow,
          layoutQuoteServerTitle, setAboutLayoutId, setExitLayoutId, setGeneralLayoutId,
          setProfileLayoutId, setQuoteLayoutId, setScrollViewLayoutId, setSecurityLayoutId,
          setTradeLayoutId, tvQuoteServerTitle);
    }
    // id still holds the value from the failed lookup, and getResourceName gives its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
