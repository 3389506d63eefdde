/*
 * Binds the password login screen's layout to typed fields so callers can reach its views without
 * repeated lookups. Either inflate overload reads R.layout.fragment_pwd_login and hands the new
 * view to bind. bind finds each required child by id in a fixed order and passes them all to the
 * private constructor. A binding exists only when all thirty child entries were found; the first
 * absent id stops construction with a NullPointerException that names it. All fields are final and
 * hold references, not copies, so changes made through them act on the inflated tree itself.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentPwdLoginBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so this is never a different layout class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView loginCodeHintTvId;

  @NonNull
  public final TextView loginErrorHintTvId;

  @NonNull
  public final LinearLayout loginInputLayoutId;

  @NonNull
  public final TextView loginLeftTvId;

  @NonNull
  public final TextView loginPhoneAreaId;

  @NonNull
  public final ImageView loginPhoneClearIvId;

  @NonNull
  public final View loginPhoneDividerId;

  @NonNull
  public final TextView loginPhoneErrorId;

  @NonNull
  public final EditText loginPhoneEtId;

  @NonNull
  public final Guideline loginPhoneGuideId;

  @NonNull
  public final ConstraintLayout loginPhoneLayoutId;

  @NonNull
  public final ImageView loginPhoneMoreIvId;

  @NonNull
  public final RadioButton loginPhoneRbId;

  /**
   * Unlike the other fields, this holds a nested binding for an included layout rather than a
   * view, so its inner views are reached through it.
   */
  @NonNull
  public final ItemLoginProtocolBinding loginProtocolLayoutId;

  @NonNull
  public final ImageView loginPwdClearIvId;

  @NonNull
  public final View loginPwdDividerId;

  @NonNull
  public final EditText loginPwdEtId;

  @NonNull
  public final ConstraintLayout loginPwdLayoutId;

  @NonNull
  public final ImageView loginPwdShowIvId;

  @NonNull
  public final TextView loginPwdTitleId;

  @NonNull
  public final TextView loginRightTvId;

  @NonNull
  public final ImageView loginServiceClearIvId;

  @NonNull
  public final View loginServiceDividerId;

  @NonNull
  public final EditText loginServiceEtId;

  @NonNull
  public final ConstraintLayout loginServiceLayoutId;

  @NonNull
  public final ImageView loginServiceMoreIvId;

  @NonNull
  public final RadioButton loginServiceRbId;

  @NonNull
  public final TextView loginServiceTitleId;

  @NonNull
  public final Button loginSubmitBtnId;

  @NonNull
  public final RadioGroup loginTypeRgId;

  /**
   * Private so that instances come only from bind, which has already ensured every argument was
   * found. The constructor itself only stores references and checks nothing.
   */
  private FragmentPwdLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loginCodeHintTvId, @NonNull TextView loginErrorHintTvId,
      @NonNull LinearLayout loginInputLayoutId, @NonNull TextView loginLeftTvId,
      @NonNull TextView loginPhoneAreaId, @NonNull ImageView loginPhoneClearIvId,
      @NonNull View loginPhoneDividerId, @NonNull TextView loginPhoneErrorId,
      @NonNull EditText loginPhoneEtId, @NonNull Guideline loginPhoneGuideId,
      @NonNull ConstraintLayout loginPhoneLayoutId, @NonNull ImageView loginPhoneMoreIvId,
      @NonNull RadioButton loginPhoneRbId,
      @NonNull ItemLoginProtocolBinding loginProtocolLayoutId,
      @NonNull ImageView loginPwdClearIvId, @NonNull View loginPwdDividerId,
      @NonNull EditText loginPwdEtId, @NonNull ConstraintLayout loginPwdLayoutId,
      @NonNull ImageView loginPwdShowIvId, @NonNull TextView loginPwdTitleId,
      @NonNull TextView loginRightTvId, @NonNull ImageView loginServiceClearIvId,
      @NonNull View loginServiceDividerId, @NonNull EditText loginServiceEtId,
      @NonNull ConstraintLayout loginServiceLayoutId, @NonNull ImageView loginServiceMoreIvId,
      @NonNull RadioButton loginServiceRbId, @NonNull TextView loginServiceTitleId,
      @NonNull Button loginSubmitBtnId, @NonNull RadioGroup loginTypeRgId) {
    this.rootView = rootView;
    this.loginCodeHintTvId = loginCodeHintTvId;
    this.loginErrorHintTvId = loginErrorHintTvId;
    this.loginInputLayoutId = loginInputLayoutId;
    this.loginLeftTvId = loginLeftTvId;
    this.loginPhoneAreaId = loginPhoneAreaId;
    this.loginPhoneClearIvId = loginPhoneClearIvId;
    this.loginPhoneDividerId = loginPhoneDividerId;
    this.loginPhoneErrorId = loginPhoneErrorId;
    this.loginPhoneEtId = loginPhoneEtId;
    this.loginPhoneGuideId = loginPhoneGuideId;
    this.loginPhoneLayoutId = loginPhoneLayoutId;
    this.loginPhoneMoreIvId = loginPhoneMoreIvId;
    this.loginPhoneRbId = loginPhoneRbId;
    this.loginProtocolLayoutId = loginProtocolLayoutId;
    this.loginPwdClearIvId = loginPwdClearIvId;
    this.loginPwdDividerId = loginPwdDividerId;
    this.loginPwdEtId = loginPwdEtId;
    this.loginPwdLayoutId = loginPwdLayoutId;
    this.loginPwdShowIvId = loginPwdShowIvId;
    this.loginPwdTitleId = loginPwdTitleId;
    this.loginRightTvId = loginRightTvId;
    this.loginServiceClearIvId = loginServiceClearIvId;
    this.loginServiceDividerId = loginServiceDividerId;
    this.loginServiceEtId = loginServiceEtId;
    this.loginServiceLayoutId = loginServiceLayoutId;
    this.loginServiceMoreIvId = loginServiceMoreIvId;
    this.loginServiceRbId = loginServiceRbId;
    this.loginServiceTitleId = loginServiceTitleId;
    this.loginSubmitBtnId = loginSubmitBtnId;
    this.loginTypeRgId = loginTypeRgId;
  }

  /**
   * Returns the same ConstraintLayout on every call; this is the view to hand back as the screen's
   * content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the root's XML layout parameters
   * cannot be resolved against a container, and nothing is attached.
   */
  @NonNull
  public static FragmentPwdLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Callers must pass a non-null parent whenever attachToParent is true, since that branch calls
   * parent.addView directly.
   */
  @NonNull
  public static FragmentPwdLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, but
    // attachToRoot is always false here. Attaching is done separately below, so bind receives the
    // inflated root itself and not the parent that LayoutInflater returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_pwd_login, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child, using the layout parameters produced during
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already-inflated view of this layout. If that view's root is not a
   * ConstraintLayout, bind fails with ClassCastException at the final cast, even after every
   * lookup succeeds.
   */
  @NonNull
  public static FragmentPwdLoginBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup breaks out of the block it still holds
    // the id that was not found.
    int id;
    // The labeled block gives every failed lookup a single exit: break skips the return and falls
    // through to the error path below, while success returns from inside the block.
    missingId: {
      id = R.id.login_code_hint_tv_id;
      // findChildViewById searches beneath rootView. A view found under this id whose class does
      // not match the declared type fails with ClassCastException rather than yielding null.
      TextView loginCodeHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginCodeHintTvId == null) {
        break missingId;
      }

      id = R.id.login_error_hint_tv_id;
      TextView loginErrorHintTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginErrorHintTvId == null) {
        break missingId;
      }

      id = R.id.login_input_layout_id;
      LinearLayout loginInputLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginInputLayoutId == null) {
        break missingId;
      }

      id = R.id.login_left_tv_id;
      TextView loginLeftTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginLeftTvId == null) {
        break missingId;
      }

      id = R.id.login_phone_area_id;
      TextView loginPhoneAreaId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneAreaId == null) {
        break missingId;
      }

      id = R.id.login_phone_clear_iv_id;
      ImageView loginPhoneClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneClearIvId == null) {
        break missingId;
      }

      id = R.id.login_phone_divider_id;
      View loginPhoneDividerId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneDividerId == null) {
        break missingId;
      }

      id = R.id.login_phone_error_id;
      TextView loginPhoneErrorId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneErrorId == null) {
        break missingId;
      }

      id = R.id.login_phone_et_id;
      EditText loginPhoneEtId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneEtId == null) {
        break missingId;
      }

      id = R.id.login_phone_guide_id;
      Guideline loginPhoneGuideId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneGuideId == null) {
        break missingId;
      }

      id = R.id.login_phone_layout_id;
      ConstraintLayout loginPhoneLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneLayoutId == null) {
        break missingId;
      }

      id = R.id.login_phone_more_iv_id;
      ImageView loginPhoneMoreIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneMoreIvId == null) {
        break missingId;
      }

      id = R.id.login_phone_rb_id;
      RadioButton loginPhoneRbId = ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneRbId == null) {
        break missingId;
      }

      id = R.id.login_protocol_layout_id;
      // Looked up as a plain View because it is the root of an included layout; it is then wrapped
      // by its own binding instead of being stored directly.
      View loginProtocolLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocolLayoutId == null) {
        break missingId;
      }
      // The nested binding is built right away, before the remaining lookups, so anything
      // ItemLoginProtocolBinding.bind does happens before the ids after it are checked.
      ItemLoginProtocolBinding binding_loginProtocolLayoutId = ItemLoginProtocolBinding.bind(loginProtocolLayoutId);

      id = R.id.login_pwd_clear_iv_id;
      ImageView loginPwdClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdClearIvId == null) {
        break missingId;
      }

      id = R.id.login_pwd_divider_id;
      View loginPwdDividerId = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdDividerId == null) {
        break missingId;
      }

      id = R.id.login_pwd_et_id;
      EditText loginPwdEtId = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdEtId == null) {
        break missingId;
      }

      id = R.id.login_pwd_layout_id;
      ConstraintLayout loginPwdLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdLayoutId == null) {
        break missingId;
      }

      id = R.id.login_pwd_show_iv_id;
      ImageView loginPwdShowIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdShowIvId == null) {
        break missingId;
      }

      id = R.id.login_pwd_title_id;
      TextView loginPwdTitleId = ViewBindings.findChildViewById(rootView, id);
      if (loginPwdTitleId == null) {
        break missingId;
      }

      id = R.id.login_right_tv_id;
      TextView loginRightTvId = ViewBindings.findChildViewById(rootView, id);
      if (loginRightTvId == null) {
        break missingId;
      }

      id = R.id.login_service_clear_iv_id;
      ImageView loginServiceClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceClearIvId == null) {
        break missingId;
      }

      id = R.id.login_service_divider_id;
      View loginServiceDividerId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceDividerId == null) {
        break missingId;
      }

      id = R.id.login_service_et_id;
      EditText loginServiceEtId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceEtId == null) {
        break missingId;
      }

      id = R.id.login_service_layout_id;
      ConstraintLayout loginServiceLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceLayoutId == null) {
        break missingId;
      }

      id = R.id.login_service_more_iv_id;
      ImageView loginServiceMoreIvId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceMoreIvId == null) {
        break missingId;
      }

      id = R.id.login_service_rb_id;
      RadioButton loginServiceRbId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceRbId == null) {
        break missingId;
      }

      id = R.id.login_service_title_id;
      TextView loginServiceTitleId = ViewBindings.findChildViewById(rootView, id);
      if (loginServiceTitleId == null) {
        break missingId;
      }

      id = R.id.login_submit_btn_id;
      Button loginSubmitBtnId = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitBtnId == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all thirty children were found.
      id = R.id.login_type_rg_id;
      RadioGroup loginTypeRgId = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeRgId == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by field name,
      // with the nested binding in the slot for login_protocol_layout_id. Swapping two arguments
      // of the same type would still compile but assign the wrong views.
      return new FragmentPwdLoginBinding((ConstraintLayout) rootView, loginCodeHintTvId,
          loginErrorHintTvId, loginInputLayoutId, loginLeftTvId, loginPhoneAreaId,
          loginPhoneClearIvId, loginPhoneDividerId, loginPhoneErrorId, loginPhoneEtId,
          loginPhoneGuideId, loginPhoneLayoutId, loginPhoneMoreIvId, loginPhoneRbId,
          binding_loginProtocolLayoutId, loginPwdClearIvId, loginPwdDividerId, loginPwdEtId,
          loginPwdLayoutId, loginPwdShowIvId, loginPwdTitleId, loginRightTvId, loginServiceClearIvId,
          loginServiceDividerId, loginServiceEtId, loginServiceLayoutId, loginServiceMoreIvId,
          loginServiceRbId, loginServiceTitleId, loginSubmitBtnId, loginTypeRgId);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, so a
    // missing phone field gives a message ending in ":id/login_phone_et_id".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as an unchecked NullPointerException, so callers are not forced to
    // handle it, and an incomplete layout surfaces at bind time unless it is caught.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
