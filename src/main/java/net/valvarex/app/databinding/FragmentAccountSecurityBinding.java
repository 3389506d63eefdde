/*
 * Wraps the fragment_account_security layout, whose root is a ScrollView, and gives typed,
 * non-null references to the image views, text views and constraint layouts inside it. Callers
 * either inflate the layout through one of the inflate methods, both of which end in bind, or call
 * bind on a view they inflated from that layout themselves. bind looks up each child by its
 * resource id in a fixed order. It builds the binding only when every lookup succeeds, and
 * otherwise throws with the name of the first id it could not find. Once built, the binding's
 * fields never change, so it holds the same views for as long as the caller keeps it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

/**
 * Instances come only from bind, because the constructor is private; every public field is final
 * and is set exactly once there.
 */
public final class FragmentAccountSecurityBinding implements ViewBinding {
  /**
   * The view returned by getRoot. It is the same object as setScrollViewLayoutId, since bind
   * passes the cast rootView for both.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final ImageView arrowDeviceIvId;

  @NonNull
  public final ImageView arrowEmailIvId;

  @NonNull
  public final ImageView arrowHistoryIvId;

  @NonNull
  public final ImageView arrowMobileIvId;

  @NonNull
  public final ImageView arrowSecurityIvId;

  @NonNull
  public final ImageView arrowServicePwdIvId;

  @NonNull
  public final ImageView arrowThirdIvId;

  @NonNull
  public final ImageView arrowTradePwdIvId;

  @NonNull
  public final ImageView arrowUnregisterIvId;

  @NonNull
  public final ImageView arrowVerifyIvId;

  @NonNull
  public final TextView serviceAccCopyTv;

  @NonNull
  public final TextView serviceAccTvId;

  @NonNull
  public final ConstraintLayout setDeviceLayoutId;

  @NonNull
  public final ConstraintLayout setEmailLayoutId;

  @NonNull
  public final ConstraintLayout setHistoryLayoutId;

  @NonNull
  public final ConstraintLayout setLoginLayoutId;

  @NonNull
  public final ConstraintLayout setMobileLayoutId;

  /**
   * Not looked up by id: bind fills it with rootView itself, so this field and getRoot refer to
   * one ScrollView.
   */
  @NonNull
  public final ScrollView setScrollViewLayoutId;

  @NonNull
  public final ConstraintLayout setSecurityLayoutId;

  @NonNull
  public final ConstraintLayout setServicePwdLayoutId;

  @NonNull
  public final ConstraintLayout setThirdPartyLayoutId;

  @NonNull
  public final ConstraintLayout setTradeLayoutId;

  @NonNull
  public final ConstraintLayout setTradePwdLayoutId;

  @NonNull
  public final ConstraintLayout setUnregisterAccountLayoutId;

  @NonNull
  public final ConstraintLayout setVerifyLayoutId;

  @NonNull
  public final ImageView ssArrowLoginIvId;

  @NonNull
  public final TextView ssEmailTvId;

  @NonNull
  public final TextView ssLoginStatusTvId;

  @NonNull
  public final TextView ssMobileTvId;

  @NonNull
  public final TextView ssStatusTvId;

  @NonNull
  public final TextView ssThirdBindStatusTvId;

  @NonNull
  public final TextView ssVerifyStatusTvId;

  /**
   * Stores the views bind found without checking them. The argument order must match the call in
   * bind exactly: many parameters share a type, so a swap would still compile but bind the wrong
   * view.
   */
  private FragmentAccountSecurityBinding(@NonNull ScrollView rootScrollView,
      @NonNull ImageView arrowDeviceIvId, @NonNull ImageView arrowEmailIvId,
      @NonNull ImageView arrowHistoryIvId, @NonNull ImageView arrowMobileIvId,
      @NonNull ImageView arrowSecurityIvId, @NonNull ImageView arrowServicePwdIvId,
      @NonNull ImageView arrowThirdIvId, @NonNull ImageView arrowTradePwdIvId,
      @NonNull ImageView arrowUnregisterIvId, @NonNull ImageView arrowVerifyIvId,
      @NonNull TextView serviceAccCopyTv, @NonNull TextView serviceAccTvId,
      @NonNull ConstraintLayout setDeviceLayoutId, @NonNull ConstraintLayout setEmailLayoutId,
      @NonNull ConstraintLayout setHistoryLayoutId, @NonNull ConstraintLayout setLoginLayoutId,
      @NonNull ConstraintLayout setMobileLayoutId, @NonNull ScrollView setScrollViewLayoutId,
      @NonNull ConstraintLayout setSecurityLayoutId,
      @NonNull ConstraintLayout setServicePwdLayoutId,
      @NonNull ConstraintLayout setThirdPartyLayoutId, @NonNull ConstraintLayout setTradeLayoutId,
      @NonNull ConstraintLayout setTradePwdLayoutId,
      @NonNull ConstraintLayout setUnregisterAccountLayoutId,
      @NonNull ConstraintLayout setVerifyLayoutId, @NonNull ImageView ssArrowLoginIvId,
      @NonNull TextView ssEmailTvId, @NonNull TextView ssLoginStatusTvId,
      @NonNull TextView ssMobileTvId, @NonNull TextView ssStatusTvId,
      @NonNull TextView ssThirdBindStatusTvId, @NonNull TextView ssVerifyStatusTvId) {
    this.rootScrollView = rootScrollView;
    this.arrowDeviceIvId = arrowDeviceIvId;
    this.arrowEmailIvId = arrowEmailIvId;
    this.arrowHistoryIvId = arrowHistoryIvId;
    this.arrowMobileIvId = arrowMobileIvId;
    this.arrowSecurityIvId = arrowSecurityIvId;
    this.arrowServicePwdIvId = arrowServicePwdIvId;
    this.arrowThirdIvId = arrowThirdIvId;
    this.arrowTradePwdIvId = arrowTradePwdIvId;
    this.arrowUnregisterIvId = arrowUnregisterIvId;
    this.arrowVerifyIvId = arrowVerifyIvId;
    this.serviceAccCopyTv = serviceAccCopyTv;
    this.serviceAccTvId = serviceAccTvId;
    this.setDeviceLayoutId = setDeviceLayoutId;
    this.setEmailLayoutId = setEmailLayoutId;
    this.setHistoryLayoutId = setHistoryLayoutId;
    this.setLoginLayoutId = setLoginLayoutId;
    this.setMobileLayoutId = setMobileLayoutId;
    this.setScrollViewLayoutId = setScrollViewLayoutId;
    this.setSecurityLayoutId = setSecurityLayoutId;
    this.setServicePwdLayoutId = setServicePwdLayoutId;
    this.setThirdPartyLayoutId = setThirdPartyLayoutId;
    this.setTradeLayoutId = setTradeLayoutId;
    this.setTradePwdLayoutId = setTradePwdLayoutId;
    this.setUnregisterAccountLayoutId = setUnregisterAccountLayoutId;
    this.setVerifyLayoutId = setVerifyLayoutId;
    this.ssArrowLoginIvId = ssArrowLoginIvId;
    this.ssEmailTvId = ssEmailTvId;
    this.ssLoginStatusTvId = ssLoginStatusTvId;
    this.ssMobileTvId = ssMobileTvId;
    this.ssStatusTvId = ssStatusTvId;
    this.ssThirdBindStatusTvId = ssThirdBindStatusTvId;
    this.ssVerifyStatusTvId = ssVerifyStatusTvId;
  }

  /**
   * Returns the ScrollView that bind received, not a copy or a child.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  /**
   * Same as calling the three-argument inflate with no parent and no attach. The root then gets no
   * layout params from a parent, and the caller must add it to a container.
   */
  @NonNull
  public static FragmentAccountSecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. parent may be null only when attachToParent is false, since
   * attaching calls parent.addView.
   */
  @NonNull
  public static FragmentAccountSecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent is still passed so LayoutInflater can build
    // the root's layout params from it. Attaching is done by hand below so that root is always the
    // inflated ScrollView, not the parent, when it reaches bind.
    View root = inflater.inflate(R.layout.fragment_account_security, parent, false);
    // For example, inflate(inflater, container, true) adds the ScrollView to container before
    // binding, while false leaves container untouched.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws even though the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Fails fast on a view tree that does not match this layout. A missing id throws
   * NullPointerException, a view of another class under a known id throws ClassCastException at
   * its assignment, and a root that is not a ScrollView fails at the cast.
   */
  @NonNull
  public static FragmentAccountSecurityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept, so the error can name it.
    int id;
    // The labeled block ends in a return. Control reaches the code after it only through a break,
    // so leaving the block always means a lookup returned null.
    missingId: {
      // Each step writes id before searching, so when a break happens id still holds the id just
      // tried. For example, a missing arrow_email_iv_id leaves id at that value, and no later step
      // runs.
      id = R.id.arrow_device_iv_id;
      // ViewBindings.findChildViewById searches rootView's children and their descendants, and
      // returns null when none has the id. The result type is inferred from the variable, so a
      // found view of another class fails here with ClassCastException.
      ImageView arrowDeviceIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowDeviceIvId == null) {
        break missingId;
      }

      id = R.id.arrow_email_iv_id;
      ImageView arrowEmailIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowEmailIvId == null) {
        break missingId;
      }

      id = R.id.arrow_history_iv_id;
      ImageView arrowHistoryIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowHistoryIvId == null) {
        break missingId;
      }

      id = R.id.arrow_mobile_iv_id;
      ImageView arrowMobileIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowMobileIvId == null) {
        break missingId;
      }

      id = R.id.arrow_security_iv_id;
      ImageView arrowSecurityIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowSecurityIvId == null) {
        break missingId;
      }

      id = R.id.arrow_service_pwd_iv_id;
      ImageView arrowServicePwdIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowServicePwdIvId == null) {
        break missingId;
      }

      id = R.id.arrow_third_iv_id;
      ImageView arrowThirdIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowThirdIvId == null) {
        break missingId;
      }

      id = R.id.arrow_trade_pwd_iv_id;
      ImageView arrowTradePwdIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowTradePwdIvId == null) {
        break missingId;
      }

      id = R.id.arrow_unregister_iv_id;
      ImageView arrowUnregisterIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowUnregisterIvId == null) {
        break missingId;
      }

      id = R.id.arrow_verify_iv_id;
      ImageView arrowVerifyIvId = ViewBindings.findChildViewById(rootView, id);
      if (arrowVerifyIvId == null) {
        break missingId;
      }

      id = R.id.serviceAccCopyTv;
      TextView serviceAccCopyTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceAccCopyTv == null) {
        break missingId;
      }

      id = R.id.service_acc_tv_id;
      TextView serviceAccTvId = ViewBindings.findChildViewById(rootView, id);
      if (serviceAccTvId == null) {
        break missingId;
      }

      id = R.id.set_device_layout_id;
      ConstraintLayout setDeviceLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setDeviceLayoutId == null) {
        break missingId;
      }

      id = R.id.set_email_layout_id;
      ConstraintLayout setEmailLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setEmailLayoutId == null) {
        break missingId;
      }

      id = R.id.set_history_layout_id;
      ConstraintLayout setHistoryLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setHistoryLayoutId == null) {
        break missingId;
      }

      id = R.id.set_login_layout_id;
      ConstraintLayout setLoginLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setLoginLayoutId == null) {
        break missingId;
      }

      id = R.id.set_mobile_layout_id;
      ConstraintLayout setMobileLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setMobileLayoutId == null) {
        break missingId;
      }

      // No lookup and no null check happen here: the field is rootView cast to ScrollView. A root
      // of any other type throws ClassCastException at this step, but only after all the earlier
      // lookups have passed.
      ScrollView setScrollViewLayoutId = (ScrollView) rootView;

      id = R.id.set_security_layout_id;
      ConstraintLayout setSecurityLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setSecurityLayoutId == null) {
        break missingId;
      }

      id = R.id.set_service_pwd_layout_id;
      ConstraintLayout setServicePwdLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setServicePwdLayoutId == null) {
        break missingId;
      }

      id = R.id.set_third_party_layout_id;
      ConstraintLayout setThirdPartyLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setThirdPartyLayoutId == null) {
        break missingId;
      }

      id = R.id.set_trade_layout_id;
      ConstraintLayout setTradeLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setTradeLayoutId == null) {
        break missingId;
      }

      id = R.id.set_trade_pwd_layout_id;
      ConstraintLayout setTradePwdLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setTradePwdLayoutId == null) {
        break missingId;
      }

      id = R.id.set_unregister_account_layout_id;
      ConstraintLayout setUnregisterAccountLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setUnregisterAccountLayoutId == null) {
        break missingId;
      }

      id = R.id.set_verify_layout_id;
      ConstraintLayout setVerifyLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (setVerifyLayoutId == null) {
        break missingId;
      }

      id = R.id.ss_arrow_login_iv_id;
      ImageView ssArrowLoginIvId = ViewBindings.findChildViewById(rootView, id);
      if (ssArrowLoginIvId == null) {
        break missingId;
      }

      id = R.id.ss_email_tv_id;
      TextView ssEmailTvId = ViewBindings.findChildViewById(rootView, id);
      if (ssEmailTvId == null) {
        break missingId;
      }

      id = R.id.ss_login_status_tv_id;
      TextView ssLoginStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (ssLoginStatusTvId == null) {
        break missingId;
      }

      id = R.id.ss_mobile_tv_id;
      TextView ssMobileTvId = ViewBindings.findChildViewById(rootView, id);
      if (ssMobileTvId == null) {
        break missingId;
      }

      id = R.id.ss_status_tv_id;
      TextView ssStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (ssStatusTvId == null) {
        break missingId;
      }

      id = R.id.ss_third_bind_status_tv_id;
      TextView ssThirdBindStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (ssThirdBindStatusTvId == null) {
        break missingId;
      }

      id = R.id.ss_verify_status_tv_id;
      TextView ssVerifyStatusTvId = ViewBindings.findChildViewById(rootView, id);
      if (ssVerifyStatusTvId == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. The root is cast again and passed both as
      // the binding root and as setScrollViewLayoutId.
      return new FragmentAccountSecurityBinding((ScrollView) rootView, arrowDeviceIvId,
          arrowEmailIvId, arrowHistoryIvId, arrowMobileIvId, arrowSecurityIvId, arrowServicePwdIvId,
          arrowThirdIvId, arrowTradePwdIvId, arrowUnregisterIvId, arrowVerifyIvId, serviceAccCopyTv,
          serviceAccTvId, setDeviceLayoutId, setEmailLayoutId, setHistoryLayoutId, setLoginLayoutId,
          setMobileLayoutId, setScrollViewLayoutId, setSecurityLayoutId, setServicePwdLayoutId,
          setThirdPartyLayoutId, setTradeLayoutId, setTradePwdLayoutId,
          setUnregisterAccountLayoutId, setVerifyLayoutId, ssArrowLoginIvId, ssEmailTvId,
          ssLoginStatusTvId, ssMobileTvId, ssStatusTvId, ssThirdBindStatusTvId,
          ssVerifyStatusTvId);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:type/entry, so the message names the view instead of giving a number. It throws
    // Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported. If several are absent, fixing one can
    // reveal the next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
