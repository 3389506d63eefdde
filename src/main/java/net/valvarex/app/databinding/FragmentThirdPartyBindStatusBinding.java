/*
 * Binds the fragment_third_party_bind_status layout, a ConstraintLayout root with seven required
 * views: two ConstraintLayouts and five TextViews, named as a facebook group, a wechat group and
 * one status hint. inflate builds the tree and passes the root to bind. bind resolves each view by
 * id in declaration order and creates the binding only if all seven are found; otherwise it throws
 * with the first missing id's resource name.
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
 * Holds only references: any text shown in the status views is set by whoever holds the binding.
 */
public final class FragmentThirdPartyBindStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tpbFacebookLayoutId;

  @NonNull
  public final TextView tpbFacebookStatusTvId;

  @NonNull
  public final TextView tpbFacebookTvId;

  @NonNull
  public final TextView tpbStatusHintTvId;

  @NonNull
  public final ConstraintLayout tpbWechatLayoutId;

  @NonNull
  public final TextView tpbWechatStatusTvId;

  @NonNull
  public final TextView tpbWechatTvId;

  private FragmentThirdPartyBindStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tpbFacebookLayoutId, @NonNull TextView tpbFacebookStatusTvId,
      @NonNull TextView tpbFacebookTvId, @NonNull TextView tpbStatusHintTvId,
      @NonNull ConstraintLayout tpbWechatLayoutId, @NonNull TextView tpbWechatStatusTvId,
      @NonNull TextView tpbWechatTvId) {
    this.rootView = rootView;
    this.tpbFacebookLayoutId = tpbFacebookLayoutId;
    this.tpbFacebookStatusTvId = tpbFacebookStatusTvId;
    this.tpbFacebookTvId = tpbFacebookTvId;
    this.tpbStatusHintTvId = tpbStatusHintTvId;
    this.tpbWechatLayoutId = tpbWechatLayoutId;
    this.tpbWechatStatusTvId = tpbWechatStatusTvId;
    this.tpbWechatTvId = tpbWechatTvId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThirdPartyBindStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller attaches it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThirdPartyBindStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it; the parent is
    // otherwise used only for layout params.
    View root = inflater.inflate(R.layout.fragment_third_party_bind_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThirdPartyBindStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // First lookup. If several ids are absent, the earliest in this sequence is reported; for
      // example, a missing tpb_facebook_tv_id hides a missing tpb_wechat_tv_id.
      id = R.id.tpb_facebook_layout_id;
      ConstraintLayout tpbFacebookLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tpbFacebookLayoutId == null) {
        break missingId;
      }

      id = R.id.tpb_facebook_status_tv_id;
      TextView tpbFacebookStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (tpbFacebookStatusTvId == null) {
        break missingId;
      }

      id = R.id.tpb_facebook_tv_id;
      TextView tpbFacebookTvId = ViewBindings.findChildViewById(rootView, id);
      if (tpbFacebookTvId == null) {
        break missingId;
      }

      id = R.id.tpb_status_hint_tv_id;
      TextView tpbStatusHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (tpbStatusHintTvId == null) {
        break missingId;
      }

      id = R.id.tpb_wechat_layout_id;
      ConstraintLayout tpbWechatLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tpbWechatLayoutId == null) {
        break missingId;
      }

      id = R.id.tpb_wechat_status_tv_id;
      TextView tpbWechatStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (tpbWechatStatusTvId == null) {
        break missingId;
      }

      id = R.id.tpb_wechat_tv_id;
      // Last lookup, so reaching the return below means all seven views were found.
      TextView tpbWechatTvId = ViewBindings.findChildViewById(rootView, id);
      if (tpbWechatTvId == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, only after every
      // child lookup has passed.
      return new FragmentThirdPartyBindStatusBinding((ConstraintLayout) rootView,
          tpbFacebookLayoutId, tpbFacebookStatusTvId, tpbFacebookTvId, tpbStatusHintTvId,
          tpbWechatLayoutId, tpbWechatStatusTvId, tpbWechatTvId);
    }
    // Reached only through a break, with id set to the lookup that returned null; its resource
    // name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
