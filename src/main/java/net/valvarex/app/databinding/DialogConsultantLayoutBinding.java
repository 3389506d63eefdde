/*
 * Binds the dialog_consultant_layout tree to seventeen typed child references plus its
 * ConstraintLayout root. Either inflate overload builds the tree, optionally adds it to a parent,
 * and always ends in bind. bind resolves each child by id in a fixed sequence and builds the
 * instance through the private constructor. Any missing view stops the sequence and raises an
 * exception naming that view, so a returned binding always has every field set.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class DialogConsultantLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView consultantAvatar;

  @NonNull
  public final TextView dialogNameTitle;

  @NonNull
  public final ImageView emailCopy;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final ConstraintLayout emailLayout;

  @NonNull
  public final ImageView phoneCopyMainland;

  @NonNull
  public final ImageView phoneHkCopy;

  @NonNull
  public final ImageView phoneHkIcon;

  @NonNull
  public final TextView phoneHkLabel;

  @NonNull
  public final ConstraintLayout phoneHkLayout;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhoneHk;

  @NonNull
  public final TextView tvPhoneMainland;

  /**
   * Private, so instances come only from bind, which passes all seventeen children non-null in
   * this parameter order. Adding a view means changing the lookup, this signature and the return
   * call together.
   */
  private DialogConsultantLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView consultantAvatar, @NonNull TextView dialogNameTitle,
      @NonNull ImageView emailCopy, @NonNull ImageView emailIcon, @NonNull TextView emailLabel,
      @NonNull ConstraintLayout emailLayout, @NonNull ImageView phoneCopyMainland,
      @NonNull ImageView phoneHkCopy, @NonNull ImageView phoneHkIcon, @NonNull TextView phoneHkLabel,
      @NonNull ConstraintLayout phoneHkLayout, @NonNull ImageView phoneIcon,
      @NonNull TextView phoneLabel, @NonNull ConstraintLayout phoneLayout, @NonNull TextView tvEmail,
      @NonNull TextView tvPhoneHk, @NonNull TextView tvPhoneMainland) {
    this.rootView = rootView;
    this.consultantAvatar = consultantAvatar;
    this.dialogNameTitle = dialogNameTitle;
    this.emailCopy = emailCopy;
    this.emailIcon = emailIcon;
    this.emailLabel = emailLabel;
    this.emailLayout = emailLayout;
    this.phoneCopyMainland = phoneCopyMainland;
    this.phoneHkCopy = phoneHkCopy;
    this.phoneHkIcon = phoneHkIcon;
    this.phoneHkLabel = phoneHkLabel;
    this.phoneHkLayout = phoneHkLayout;
    this.phoneIcon = phoneIcon;
    this.phoneLabel = phoneLabel;
    this.phoneLayout = phoneLayout;
    this.tvEmail = tvEmail;
    this.tvPhoneHk = tvPhoneHk;
    this.tvPhoneMainland = tvPhoneMainland;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConsultantLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, which leaves adding getRoot() to a container to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConsultantLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that LayoutInflater returns the layout's root and not the
    // parent. The parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_consultant_layout, parent, false);
    // A true flag with a null parent ends in a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConsultantLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the error.
    int id;
    // Leaving this block early is the only way to reach the throw. Each null check breaks out
    // after id has been set, so id always names the view that failed.
    missingId: {
      id = R.id.consultant_avatar;
      ImageView consultantAvatar = ViewBindings.findChildViewById(rootView, id);
      if (consultantAvatar == null) {
        break missingId;
      }

      id = R.id.dialog_name_title;
      TextView dialogNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogNameTitle == null) {
        break missingId;
      }

      id = R.id.email_copy;
      ImageView emailCopy = ViewBindings.findChildViewById(rootView, id);
      if (emailCopy == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_layout;
      ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      // Order decides which id is reported. With phone_copy_mainland and tv_email both missing,
      // the lookup here fails first, and tv_email is never checked.
      id = R.id.phone_copy_mainland;
      ImageView phoneCopyMainland = ViewBindings.findChildViewById(rootView, id);
      if (phoneCopyMainland == null) {
        break missingId;
      }

      id = R.id.phone_hk_copy;
      ImageView phoneHkCopy = ViewBindings.findChildViewById(rootView, id);
      if (phoneHkCopy == null) {
        break missingId;
      }

      id = R.id.phone_hk_icon;
      ImageView phoneHkIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneHkIcon == null) {
        break missingId;
      }

      id = R.id.phone_hk_label;
      TextView phoneHkLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneHkLabel == null) {
        break missingId;
      }

      id = R.id.phone_hk_layout;
      ConstraintLayout phoneHkLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneHkLayout == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_phone_hk;
      TextView tvPhoneHk = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneHk == null) {
        break missingId;
      }

      id = R.id.tv_phone_mainland;
      TextView tvPhoneMainland = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneMainland == null) {
        break missingId;
      }

      // If rootView is not a ConstraintLayout, this throws ClassCastException, not the
      // missing-view error.
      return new DialogConsultantLayoutBinding((ConstraintLayout) rootView, consultantAvatar,
          dialogNameTitle, emailCopy, emailIcon, emailLabel, emailLayout, phoneCopyMainland,
          phoneHkCopy, phoneHkIcon, phoneHkLabel, phoneHkLayout, phoneIcon, phoneLabel, phoneLayout,
          tvEmail, tvPhoneHk, tvPhoneMainland);
    }
    // Converts the id of the first missing view to its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
