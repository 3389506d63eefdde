/*
 * Binds the 43 required descendant views of a layout rooted at a SwipeRefreshLayout to final
 * public fields, so a caller resolves every view once and then works through the fields. Control
 * enters through either inflate overload, which inflates the layout and passes the root to bind,
 * or through bind directly for a root inflated elsewhere. bind looks up each id in a fixed order
 * and leaves its labelled block at the first null. It then turns that id into its resource name
 * for a NullPointerException, and only when all lookups succeed does it call the private
 * constructor. The root refresh layout is exposed twice, by getRoot and by userSrfId.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.app.widget.CirclePagerGuideView;
import net.valvarex.navigation.NavigationMenu;
import net.valvarex.widget.DzBannerView;

/**
 * An instance holds nothing but the view references fixed at construction, so it stays tied to the
 * one view tree it was bound to. A fresh inflation needs a fresh binding.
 */
public final class FragmentUserBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final AppCompatImageView consultantAvatar;

  @NonNull
  public final CardView consultantAvatarCard;

  @NonNull
  public final TextView consultantEmail;

  @NonNull
  public final LinearLayout consultantHkPhoneLayout;

  @NonNull
  public final LinearLayout consultantMainlandPhoneLayout;

  @NonNull
  public final TextView consultantName;

  @NonNull
  public final TextView consultantPhoneCn;

  @NonNull
  public final TextView consultantPhoneHk;

  @NonNull
  public final TextView consultantPhoneHkText;

  @NonNull
  public final TextView consultantPhoneMainland;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final ConstraintLayout exclusiveConsultantLayoutId;

  @NonNull
  public final Group groupGuestId;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final TextView ivUserMessage;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final ImageView phoneIcon2;

  @NonNull
  public final View spaceId;

  @NonNull
  public final ImageView topRightIcon;

  @NonNull
  public final TextView tvMessageHint;

  @NonNull
  public final TextView tvUserTitle;

  @NonNull
  public final TextView userAccountTvId;

  @NonNull
  public final TextView userAssetTvId;

  @NonNull
  public final DzBannerView userBannerId;

  @NonNull
  public final CirclePagerGuideView userBannerIndicator;

  @NonNull
  public final NavigationMenu userBusinessMenu;

  @NonNull
  public final LinearLayout userFootprintLayout;

  @NonNull
  public final TextView userFootprintNumId;

  @NonNull
  public final TextView userHelpTitleTvId;

  @NonNull
  public final CardView userImgCard;

  @NonNull
  public final LinearLayout userInfoRoot;

  @NonNull
  public final ConstraintLayout userLayoutId;

  @NonNull
  public final TextView userLoginHintTvId;

  @NonNull
  public final TextView userLoginTvId;

  @NonNull
  public final RecyclerView userMenuListId;

  @NonNull
  public final TextView userNameTvId;

  @NonNull
  public final ConstraintLayout userPanelLayoutId;

  @NonNull
  public final ConstraintLayout userRightLayoutId;

  @NonNull
  public final TextView userServiceTitleTvId;

  /**
   * This is not a separate child: bind fills it from the root itself, so it and getRoot hand out
   * the same refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout userSrfId;

  @NonNull
  public final NestedScrollView userSvId;

  @NonNull
  public final LinearLayout userTitleLayout;

  @NonNull
  public final TextView userToLoginTvId;

  /**
   * Every instance comes from bind, after all 43 lookups have returned non-null. bind's call must
   * match these parameters position by position. Many neighbouring parameters share a type, such
   * as the runs of TextView, so a swapped pair would still compile and silently point a field at
   * the wrong view.
   */
  private FragmentUserBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull AppCompatImageView consultantAvatar, @NonNull CardView consultantAvatarCard,
      @NonNull TextView consultantEmail, @NonNull LinearLayout consultantHkPhoneLayout,
      @NonNull LinearLayout consultantMainlandPhoneLayout, @NonNull TextView consultantName,
      @NonNull TextView consultantPhoneCn, @NonNull TextView consultantPhoneHk,
      @NonNull TextView consultantPhoneHkText, @NonNull TextView consultantPhoneMainland,
      @NonNull ImageView emailIcon, @NonNull ConstraintLayout exclusiveConsultantLayoutId,
      @NonNull Group groupGuestId, @NonNull AppCompatImageView ivIcon,
      @NonNull TextView ivUserMessage, @NonNull ImageView messageIcon, @NonNull ImageView phoneIcon,
      @NonNull ImageView phoneIcon2, @NonNull View spaceId, @NonNull ImageView topRightIcon,
      @NonNull TextView tvMessageHint, @NonNull TextView tvUserTitle,
      @NonNull TextView userAccountTvId, @NonNull TextView userAssetTvId,
      @NonNull DzBannerView userBannerId, @NonNull CirclePagerGuideView userBannerIndicator,
      @NonNull NavigationMenu userBusinessMenu, @NonNull LinearLayout userFootprintLayout,
      @NonNull TextView userFootprintNumId, @NonNull TextView userHelpTitleTvId,
      @NonNull CardView userImgCard, @NonNull LinearLayout userInfoRoot,
      @NonNull ConstraintLayout userLayoutId, @NonNull TextView userLoginHintTvId,
      @NonNull TextView userLoginTvId, @NonNull RecyclerView userMenuListId,
      @NonNull TextView userNameTvId, @NonNull ConstraintLayout userPanelLayoutId,
      @NonNull ConstraintLayout userRightLayoutId, @NonNull TextView userServiceTitleTvId,
      @NonNull SwipeRefreshLayout userSrfId, @NonNull NestedScrollView userSvId,
      @NonNull LinearLayout userTitleLayout, @NonNull TextView userToLoginTvId) {
    // These are plain stores only; no view is configured or measured here, so a binding can be
    // built before the views are laid out.
    this.rootView = rootView;
    this.consultantAvatar = consultantAvatar;
    this.consultantAvatarCard = consultantAvatarCard;
    this.consultantEmail = consultantEmail;
    this.consultantHkPhoneLayout = consultantHkPhoneLayout;
    this.consultantMainlandPhoneLayout = consultantMainlandPhoneLayout;
    this.consultantName = consultantName;
    this.consultantPhoneCn = consultantPhoneCn;
    this.consultantPhoneHk = consultantPhoneHk;
    this.consultantPhoneHkText = consultantPhoneHkText;
    this.consultantPhoneMainland = consultantPhoneMainland;
    this.emailIcon = emailIcon;
    this.exclusiveConsultantLayoutId = exclusiveConsultantLayoutId;
    this.groupGuestId = groupGuestId;
    this.ivIcon = ivIcon;
    this.ivUserMessage = ivUserMessage;
    this.messageIcon = messageIcon;
    this.phoneIcon = phoneIcon;
    this.phoneIcon2 = phoneIcon2;
    this.spaceId = spaceId;
    this.topRightIcon = topRightIcon;
    this.tvMessageHint = tvMessageHint;
    this.tvUserTitle = tvUserTitle;
    this.userAccountTvId = userAccountTvId;
    this.userAssetTvId = userAssetTvId;
    this.userBannerId = userBannerId;
    this.userBannerIndicator = userBannerIndicator;
    this.userBusinessMenu = userBusinessMenu;
    this.userFootprintLayout = userFootprintLayout;
    this.userFootprintNumId = userFootprintNumId;
    this.userHelpTitleTvId = userHelpTitleTvId;
    this.userImgCard = userImgCard;
    this.userInfoRoot = userInfoRoot;
    this.userLayoutId = userLayoutId;
    this.userLoginHintTvId = userLoginHintTvId;
    this.userLoginTvId = userLoginTvId;
    this.userMenuListId = userMenuListId;
    this.userNameTvId = userNameTvId;
    this.userPanelLayoutId = userPanelLayoutId;
    this.userRightLayoutId = userRightLayoutId;
    this.userServiceTitleTvId = userServiceTitleTvId;
    this.userSrfId = userSrfId;
    this.userSvId = userSvId;
    this.userTitleLayout = userTitleLayout;
    this.userToLoginTvId = userToLoginTvId;
  }

  /**
   * The covariant return type gives callers a SwipeRefreshLayout without a cast, where the
   * ViewBinding interface only promises a View.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the layout file have nothing to be generated
    // from, and the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's root rather than the
    // parent. The parent, when given, only supplies layout params at this step.
    View root = inflater.inflate(R.layout.fragment_user, parent, false);
    // Attaching by hand keeps the returned view the layout root in both cases. A true
    // attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups start from the layout root, not from the parent, so views elsewhere in the parent
    // are never matched even after attaching.
    return bind(root);
  }

  @NonNull
  public static FragmentUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findChildViewById returns null when the root is not a ViewGroup. Such a root therefore
    // breaks out on the very first lookup and is reported as missing consultant_avatar.
    missingId: {
      // Each step stores its id before looking it up, so a break always leaves the failing id in
      // place. The order decides the message: with both user_sv_id and user_title_layout absent,
      // the exception names user_sv_id, the earlier of the two.
      id = R.id.consultant_avatar;
      AppCompatImageView consultantAvatar = ViewBindings.findChildViewById(rootView, id);
      if (consultantAvatar == null) {
        break missingId;
      }

      id = R.id.consultant_avatar_card;
      CardView consultantAvatarCard = ViewBindings.findChildViewById(rootView, id);
      if (consultantAvatarCard == null) {
        break missingId;
      }

      id = R.id.consultant_email;
      TextView consultantEmail = ViewBindings.findChildViewById(rootView, id);
      if (consultantEmail == null) {
        break missingId;
      }

      id = R.id.consultant_hk_phone_layout;
      LinearLayout consultantHkPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultantHkPhoneLayout == null) {
        break missingId;
      }

      id = R.id.consultant_mainland_phone_layout;
      LinearLayout consultantMainlandPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (consultantMainlandPhoneLayout == null) {
        break missingId;
      }

      id = R.id.consultant_name;
      TextView consultantName = ViewBindings.findChildViewById(rootView, id);
      if (consultantName == null) {
        break missingId;
      }

      id = R.id.consultant_phone_cn;
      TextView consultantPhoneCn = ViewBindings.findChildViewById(rootView, id);
      if (consultantPhoneCn == null) {
        break missingId;
      }

      id = R.id.consultant_phone_hk;
      TextView consultantPhoneHk = ViewBindings.findChildViewById(rootView, id);
      if (consultantPhoneHk == null) {
        break missingId;
      }

      id = R.id.consultant_phone_hk_text;
      TextView consultantPhoneHkText = ViewBindings.findChildViewById(rootView, id);
      if (consultantPhoneHkText == null) {
        break missingId;
      }

      id = R.id.consultant_phone_mainland;
      TextView consultantPhoneMainland = ViewBindings.findChildViewById(rootView, id);
      if (consultantPhoneMainland == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.exclusive_consultant_layout_id;
      ConstraintLayout exclusiveConsultantLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveConsultantLayoutId == null) {
        break missingId;
      }

      // A Group is looked up and null-checked exactly like the visible views, so a layout without
      // it fails binding too.
      id = R.id.group_guest_id;
      Group groupGuestId = ViewBindings.findChildViewById(rootView, id);
      if (groupGuestId == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_user_message;
      TextView ivUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivUserMessage == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_icon_2;
      ImageView phoneIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon2 == null) {
        break missingId;
      }

      id = R.id.space_id;
      View spaceId = ViewBindings.findChildViewById(rootView, id);
      if (spaceId == null) {
        break missingId;
      }

      id = R.id.top_right_icon;
      ImageView topRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (topRightIcon == null) {
        break missingId;
      }

      id = R.id.tv_message_hint;
      TextView tvMessageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageHint == null) {
        break missingId;
      }

      id = R.id.tv_user_title;
      TextView tvUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTitle == null) {
        break missingId;
      }

      id = R.id.user_account_tv_id;
      TextView userAccountTvId = ViewBindings.findChildViewById(rootView, id);
      if (userAccountTvId == null) {
        break missingId;
      }

      id = R.id.user_asset_tv_id;
      TextView userAssetTvId = ViewBindings.findChildViewById(rootView, id);
      if (userAssetTvId == null) {
        break missingId;
      }

      // The lookup's generic result takes the type of this local variable. A view of a different
      // class under this id therefore throws ClassCastException at the assignment instead of being
      // reported as missing. The same holds for every typed lookup here, including the two that
      // follow.
      id = R.id.user_banner_id;
      DzBannerView userBannerId = ViewBindings.findChildViewById(rootView, id);
      if (userBannerId == null) {
        break missingId;
      }

      id = R.id.userBannerIndicator;
      CirclePagerGuideView userBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (userBannerIndicator == null) {
        break missingId;
      }

      id = R.id.userBusinessMenu;
      NavigationMenu userBusinessMenu = ViewBindings.findChildViewById(rootView, id);
      if (userBusinessMenu == null) {
        break missingId;
      }

      id = R.id.user_footprint_layout;
      LinearLayout userFootprintLayout = ViewBindings.findChildViewById(rootView, id);
      if (userFootprintLayout == null) {
        break missingId;
      }

      id = R.id.user_footprint_num_id;
      TextView userFootprintNumId = ViewBindings.findChildViewById(rootView, id);
      if (userFootprintNumId == null) {
        break missingId;
      }

      id = R.id.user_help_title_tv_id;
      TextView userHelpTitleTvId = ViewBindings.findChildViewById(rootView, id);
      if (userHelpTitleTvId == null) {
        break missingId;
      }

      id = R.id.userImgCard;
      CardView userImgCard = ViewBindings.findChildViewById(rootView, id);
      if (userImgCard == null) {
        break missingId;
      }

      id = R.id.user_info_root;
      LinearLayout userInfoRoot = ViewBindings.findChildViewById(rootView, id);
      if (userInfoRoot == null) {
        break missingId;
      }

      id = R.id.user_layout_id;
      ConstraintLayout userLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (userLayoutId == null) {
        break missingId;
      }

      id = R.id.user_login_hint_tv_id;
      TextView userLoginHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (userLoginHintTvId == null) {
        break missingId;
      }

      id = R.id.user_login_tv_id;
      TextView userLoginTvId = ViewBindings.findChildViewById(rootView, id);
      if (userLoginTvId == null) {
        break missingId;
      }

      id = R.id.user_menu_list_id;
      RecyclerView userMenuListId = ViewBindings.findChildViewById(rootView, id);
      if (userMenuListId == null) {
        break missingId;
      }

      id = R.id.user_name_tv_id;
      TextView userNameTvId = ViewBindings.findChildViewById(rootView, id);
      if (userNameTvId == null) {
        break missingId;
      }

      id = R.id.user_panel_layout_id;
      ConstraintLayout userPanelLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (userPanelLayoutId == null) {
        break missingId;
      }

      id = R.id.user_right_layout_id;
      ConstraintLayout userRightLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (userRightLayoutId == null) {
        break missingId;
      }

      id = R.id.user_service_title_tv_id;
      TextView userServiceTitleTvId = ViewBindings.findChildViewById(rootView, id);
      if (userServiceTitleTvId == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, because findChildViewById searches only the
      // root's children and their descendants. The cast sits between lookups, so a root of another
      // type fails with ClassCastException only after the 40 earlier lookups have succeeded. The
      // cast leaves id unchanged.
      SwipeRefreshLayout userSrfId = (SwipeRefreshLayout) rootView;

      // id is reset before this lookup, so a missing scroll view is reported under its own name
      // rather than user_service_title_tv_id, which id still held after the cast.
      id = R.id.user_sv_id;
      NestedScrollView userSvId = ViewBindings.findChildViewById(rootView, id);
      if (userSvId == null) {
        break missingId;
      }

      id = R.id.user_title_layout;
      LinearLayout userTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (userTitleLayout == null) {
        break missingId;
      }

      id = R.id.user_to_login_tv_id;
      TextView userToLoginTvId = ViewBindings.findChildViewById(rootView, id);
      if (userToLoginTvId == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same object, so rootView and
      // userSrfId end up as identical references.
      return new FragmentUserBinding((SwipeRefreshLayout) rootView, consultantAvatar,
          consultantAvatarCard, consultantEmail, consultantHkPhoneLayout, consultantMainlandPhoneLayout,
          consultantName, consultantPhoneCn, consultantPhoneHk, consultantPhoneHkText,
          consultantPhoneMainland, emailIcon, exclusiveConsultantLayoutId, groupGuestId, ivIcon,
          ivUserMessage, messageIcon, phoneIcon, phoneIcon2, spaceId, topRightIcon, tvMessageHint,
          tvUserTitle, userAccountTvId, userAssetTvId, userBannerId, userBannerIndicator, userBusinessMenu,
          userFootprintLayout, userFootprintNumId, userHelpTitleTvId, userImgCard, userInfoRoot,
          userLayoutId, userLoginHintTvId, userLoginTvId, userMenuListId, userNameTvId,
          userPanelLayoutId, userRightLayoutId, userServiceTitleTvId, userSrfId, userSvId, userTitleLayout,
          userToLoginTvId);
    }
    // getResourceName gives the full name in package:type/entry form. For example, a failed
    // user_sv_id lookup produces a name ending in id/user_sv_id, which is the readable part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it, and callers meet
    // a layout mismatch only at run time, at the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
