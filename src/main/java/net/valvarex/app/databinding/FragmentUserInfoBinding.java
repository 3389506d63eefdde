/*
 * Inflates the fragment_user_info layout, or wraps a view that is already inflated, and resolves
 * fourteen descendant views by id into public final fields next to the NestedScrollView root that
 * getRoot returns. Both inflate overloads end in bind, and bind is the only caller of the private
 * constructor, so every instance holds non-null references for all fields. If a view is absent,
 * binding stops with a NullPointerException that names its resource. If a view's class differs
 * from its field type, binding fails with ClassCastException, so the layout and these field types
 * must change together.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentUserInfoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView ivHeadIcon;

  @NonNull
  public final ImageView ivHeadMore;

  @NonNull
  public final ConstraintLayout layoutHead;

  @NonNull
  public final ConstraintLayout layoutNickname;

  @NonNull
  public final ConstraintLayout layoutPassword;

  @NonNull
  public final ConstraintLayout layoutPhone;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameTitle;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView userAccCopyTv;

  @NonNull
  public final ConstraintLayout userAccountLayoutId;

  @NonNull
  public final RecyclerView userExtraRv;

  @NonNull
  public final CardView userInfoCard;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * values are stored as given.
   */
  private FragmentUserInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView ivHeadIcon, @NonNull ImageView ivHeadMore,
      @NonNull ConstraintLayout layoutHead, @NonNull ConstraintLayout layoutNickname,
      @NonNull ConstraintLayout layoutPassword, @NonNull ConstraintLayout layoutPhone,
      @NonNull TextView tvAccount, @NonNull TextView tvNickname, @NonNull TextView tvNicknameTitle,
      @NonNull TextView tvPhone, @NonNull TextView userAccCopyTv,
      @NonNull ConstraintLayout userAccountLayoutId, @NonNull RecyclerView userExtraRv,
      @NonNull CardView userInfoCard) {
    this.rootView = rootView;
    this.ivHeadIcon = ivHeadIcon;
    this.ivHeadMore = ivHeadMore;
    this.layoutHead = layoutHead;
    this.layoutNickname = layoutNickname;
    this.layoutPassword = layoutPassword;
    this.layoutPhone = layoutPhone;
    this.tvAccount = tvAccount;
    this.tvNickname = tvNickname;
    this.tvNicknameTitle = tvNicknameTitle;
    this.tvPhone = tvPhone;
    this.userAccCopyTv = userAccCopyTv;
    this.userAccountLayoutId = userAccountLayoutId;
    this.userExtraRv = userExtraRv;
    this.userInfoCard = userInfoCard;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater builds no layout params for the root from its XML
    // attributes; use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater.inflate returns the parent, not the
    // new view, when it attaches itself. The parent still supplies layout params, and attaching is
    // left to addView so that bind receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup below leaves this labeled block on the first null, with id still set to that
    // view's resource id. Because the block ends in a return, the code after it runs only after
    // such a break.
    missingId: {
      // id is assigned before each lookup so it names the absent view after a break; for example,
      // if tv_phone is missing, the first nine lookups succeed and the message names tv_phone.
      id = R.id.iv_head_icon;
      // The generic result is cast to the local's type, so a view with this id but an unrelated
      // class throws ClassCastException rather than yielding null.
      AppCompatImageView ivHeadIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadIcon == null) {
        break missingId;
      }

      id = R.id.iv_head_more;
      ImageView ivHeadMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadMore == null) {
        break missingId;
      }

      id = R.id.layout_head;
      ConstraintLayout layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.layout_nickname;
      ConstraintLayout layoutNickname = ViewBindings.findChildViewById(rootView, id);
      if (layoutNickname == null) {
        break missingId;
      }

      id = R.id.layout_password;
      ConstraintLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.layout_phone;
      ConstraintLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhone == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_title;
      TextView tvNicknameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameTitle == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.userAccCopyTv;
      TextView userAccCopyTv = ViewBindings.findChildViewById(rootView, id);
      if (userAccCopyTv == null) {
        break missingId;
      }

      id = R.id.userAccountLayoutId;
      ConstraintLayout userAccountLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (userAccountLayoutId == null) {
        break missingId;
      }

      id = R.id.userExtraRv;
      RecyclerView userExtraRv = ViewBindings.findChildViewById(rootView, id);
      if (userExtraRv == null) {
        break missingId;
      }

      id = R.id.userInfoCard;
      CardView userInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (userInfoCard == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups succeed, so a root that is not a
      // NestedScrollView shows up as a ClassCastException, not as a missing id.
      return new FragmentUserInfoBinding((NestedScrollView) rootView, ivHeadIcon, ivHeadMore,
          layoutHead, layoutNickname, layoutPassword, layoutPhone, tvAccount, tvNickname,
          tvNicknameTitle, tvPhone, userAccCopyTv, userAccountLayoutId, userExtraRv, userInfoCard);
    }
    // getResourceName turns the int id into its package:type/entry form for the message, and
    // throws Resources.NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
