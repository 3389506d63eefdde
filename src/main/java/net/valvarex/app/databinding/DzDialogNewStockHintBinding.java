/*
 * Wraps the dialog layout dz_dialog_new_stock_hint and exposes nine of its child views, plus the
 * root, as typed final fields. Both inflate overloads end in bind, which can also take a view
 * inflated elsewhere. bind resolves every required id before it calls the constructor, so no
 * instance ever has a null field. A layout that lacks one of these ids, or whose root is not a
 * ConstraintLayout, fails inside bind rather than at a field's first use.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DzDialogNewStockHintBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; every public field was found by searching beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dnsBannerIvId;

  @NonNull
  public final CardView dnsCardId;

  @NonNull
  public final ImageView dnsCloseIvId;

  @NonNull
  public final ImageView dnsCoinIvId;

  @NonNull
  public final LinearLayout dnsContainerId;

  @NonNull
  public final Button dnsDetailBtnId;

  @NonNull
  public final TextView dnsHintTitleTvId;

  @NonNull
  public final RecyclerView dnsRvId;

  @NonNull
  public final ScrollView dnsSvId;

  /**
   * Private, so the only caller is bind, and bind reaches it only after all nine lookups are
   * non-null.
   */
  private DzDialogNewStockHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dnsBannerIvId, @NonNull CardView dnsCardId,
      @NonNull ImageView dnsCloseIvId, @NonNull ImageView dnsCoinIvId,
      @NonNull LinearLayout dnsContainerId, @NonNull Button dnsDetailBtnId,
      @NonNull TextView dnsHintTitleTvId, @NonNull RecyclerView dnsRvId,
      @NonNull ScrollView dnsSvId) {
    this.rootView = rootView;
    this.dnsBannerIvId = dnsBannerIvId;
    this.dnsCardId = dnsCardId;
    this.dnsCloseIvId = dnsCloseIvId;
    this.dnsCoinIvId = dnsCoinIvId;
    this.dnsContainerId = dnsContainerId;
    this.dnsDetailBtnId = dnsDetailBtnId;
    this.dnsHintTitleTvId = dnsHintTitleTvId;
    this.dnsRvId = dnsRvId;
    this.dnsSvId = dnsSvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DzDialogNewStockHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes from XML get no parent to build
    // layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DzDialogNewStockHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.dz_dialog_new_stock_hint, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DzDialogNewStockHintBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first miss: if both dns_banner_iv_id and
    // dns_close_iv_id are absent, id still holds the banner id when the block exits, so only that
    // one is reported.
    missingId: {
      id = R.id.dns_banner_iv_id;
      ImageView dnsBannerIvId = ViewBindings.findChildViewById(rootView, id);
      if (dnsBannerIvId == null) {
        break missingId;
      }

      id = R.id.dns_card_id;
      CardView dnsCardId = ViewBindings.findChildViewById(rootView, id);
      if (dnsCardId == null) {
        break missingId;
      }

      id = R.id.dns_close_iv_id;
      ImageView dnsCloseIvId = ViewBindings.findChildViewById(rootView, id);
      if (dnsCloseIvId == null) {
        break missingId;
      }

      id = R.id.dns_coin_iv_id;
      ImageView dnsCoinIvId = ViewBindings.findChildViewById(rootView, id);
      if (dnsCoinIvId == null) {
        break missingId;
      }

      id = R.id.dns_container_id;
      LinearLayout dnsContainerId = ViewBindings.findChildViewById(rootView, id);
      if (dnsContainerId == null) {
        break missingId;
      }

      id = R.id.dns_detail_btn_id;
      Button dnsDetailBtnId = ViewBindings.findChildViewById(rootView, id);
      if (dnsDetailBtnId == null) {
        break missingId;
      }

      id = R.id.dns_hint_title_tv_id;
      TextView dnsHintTitleTvId = ViewBindings.findChildViewById(rootView, id);
      if (dnsHintTitleTvId == null) {
        break missingId;
      }

      id = R.id.dns_rv_id;
      RecyclerView dnsRvId = ViewBindings.findChildViewById(rootView, id);
      if (dnsRvId == null) {
        break missingId;
      }

      id = R.id.dns_sv_id;
      ScrollView dnsSvId = ViewBindings.findChildViewById(rootView, id);
      if (dnsSvId == null) {
        break missingId;
      }

      // This cast needs the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when all nine children were found.
      return new DzDialogNewStockHintBinding((ConstraintLayout) rootView, dnsBannerIvId, dnsCardId,
          dnsCloseIvId, dnsCoinIvId, dnsContainerId, dnsDetailBtnId, dnsHintTitleTvId, dnsRvId,
          dnsSvId);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
