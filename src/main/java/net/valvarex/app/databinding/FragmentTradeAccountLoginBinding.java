/*
 * Binds the views of the fragment_trade_account_login layout to typed final fields, so callers can
 * reach them without doing their own lookups. Callers get an instance from inflate, which builds
 * the view tree and passes its root to bind, or by calling bind on a tree they already hold. The
 * private constructor is reached only from bind. bind resolves each expected child id in a fixed
 * order and either returns an instance built from the views it found or throws. Each instance
 * holds only references and shares no state with other instances.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentTradeAccountLoginBinding implements ViewBinding {
  /**
   * This is the root under which every other field was found. bind casts it to NestedScrollView,
   * so the layout's top element must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView areCodeMesageTvId;

  @NonNull
  public final Guideline glLoginGuide;

  @NonNull
  public final TextView noAccountHint;

  @NonNull
  public final RecyclerView tlCustomerServiceRv;

  @NonNull
  public final TextView tlForgetPwdTvId;

  @NonNull
  public final LinearLayout tlHintLayoutId;

  @NonNull
  public final TextView tlToOaTvId;

  @NonNull
  public final ImageView tradeAccClearIvId;

  @NonNull
  public final View tradeAccDividerId;

  @NonNull
  public final EditText tradeAccEtId;

  @NonNull
  public final ConstraintLayout tradeAccLayoutId;

  @NonNull
  public final TextView tradeAccMoreTvId;

  @NonNull
  public final TextView tradeAccTitleId;

  @NonNull
  public final TextView tradeErrorTvId;

  @NonNull
  public final Button tradeLoginBtnId;

  /**
   * This field holds a binding object for a nested view, not the view itself. bind builds it by
   * passing the view found under trade_login_protocol_id to ItemLoginProtocolBinding.bind.
   */
  @NonNull
  public final ItemLoginProtocolBinding tradeLoginProtocolId;

  @NonNull
  public final ImageView tradePwdClearIvId;

  @NonNull
  public final View tradePwdDividerId;

  @NonNull
  public final EditText tradePwdEtId;

  @NonNull
  public final ConstraintLayout tradePwdLayoutId;

  @NonNull
  public final ImageView tradePwdShowIvId;

  @NonNull
  public final TextView tradePwdTitleId;

  @NonNull
  public final ConstraintLayout tradeRootId;

  @NonNull
  public final TextView tvOneClickBiometric;

  /**
   * Only bind calls this constructor, after it has checked each view argument against null, so the
   * fields just take the values passed in.
   */
  private FragmentTradeAccountLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView areCodeMesageTvId, @NonNull Guideline glLoginGuide,
      @NonNull TextView noAccountHint, @NonNull RecyclerView tlCustomerServiceRv,
      @NonNull TextView tlForgetPwdTvId, @NonNull LinearLayout tlHintLayoutId,
      @NonNull TextView tlToOaTvId, @NonNull ImageView tradeAccClearIvId,
      @NonNull View tradeAccDividerId, @NonNull EditText tradeAccEtId,
      @NonNull ConstraintLayout tradeAccLayoutId, @NonNull TextView tradeAccMoreTvId,
      @NonNull TextView tradeAccTitleId, @NonNull TextView tradeErrorTvId,
      @NonNull Button tradeLoginBtnId, @NonNull ItemLoginProtocolBinding tradeLoginProtocolId,
      @NonNull ImageView tradePwdClearIvId, @NonNull View tradePwdDividerId,
      @NonNull EditText tradePwdEtId, @NonNull ConstraintLayout tradePwdLayoutId,
      @NonNull ImageView tradePwdShowIvId, @NonNull TextView tradePwdTitleId,
      @NonNull ConstraintLayout tradeRootId, @NonNull TextView tvOneClickBiometric) {
    this.rootView = rootView;
    this.areCodeMesageTvId = areCodeMesageTvId;
    this.glLoginGuide = glLoginGuide;
    this.noAccountHint = noAccountHint;
    this.tlCustomerServiceRv = tlCustomerServiceRv;
    this.tlForgetPwdTvId = tlForgetPwdTvId;
    this.tlHintLayoutId = tlHintLayoutId;
    this.tlToOaTvId = tlToOaTvId;
    this.tradeAccClearIvId = tradeAccClearIvId;
    this.tradeAccDividerId = tradeAccDividerId;
    this.tradeAccEtId = tradeAccEtId;
    this.tradeAccLayoutId = tradeAccLayoutId;
    this.tradeAccMoreTvId = tradeAccMoreTvId;
    this.tradeAccTitleId = tradeAccTitleId;
    this.tradeErrorTvId = tradeErrorTvId;
    this.tradeLoginBtnId = tradeLoginBtnId;
    this.tradeLoginProtocolId = tradeLoginProtocolId;
    this.tradePwdClearIvId = tradePwdClearIvId;
    this.tradePwdDividerId = tradePwdDividerId;
    this.tradePwdEtId = tradePwdEtId;
    this.tradePwdLayoutId = tradePwdLayoutId;
    this.tradePwdShowIvId = tradePwdShowIvId;
    this.tradePwdTitleId = tradePwdTitleId;
    this.tradeRootId = tradeRootId;
    this.tvOneClickBiometric = tvOneClickBiometric;
  }

  /**
   * Returns the NestedScrollView that was passed to bind. The return type is narrower than the one
   * ViewBinding declares, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root from a container. The caller
   * must attach the returned root somewhere before it can be shown.
   */
  @NonNull
  public static FragmentTradeAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradeAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build the root's layout
    // params from parent without adding the root. Attaching is left to the next step, so the root
    // is added at most once.
    View root = inflater.inflate(R.layout.fragment_trade_account_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached. If the layout lacks an expected id, this
    // call throws after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Checks each expected id under rootView in the order the fields are declared and stops at the
   * first absent one. The error therefore names the first missing id in that order, even when
   * later ids are also missing.
   */
  @NonNull
  public static FragmentTradeAccountLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id still set in `id`.
    int id;
    missingId: {
      id = R.id.are_code_mesage_tv_id;
      // findChildViewById returns null when the id is not found below rootView, and that null is
      // the only signal the checks below test. A view of the wrong class under the id instead
      // throws ClassCastException at the assignment.
      TextView areCodeMesageTvId = ViewBindings.findChildViewById(rootView, id);
      if (areCodeMesageTvId == null) {
        break missingId;
      }

      id = R.id.glLoginGuide;
      Guideline glLoginGuide = ViewBindings.findChildViewById(rootView, id);
      if (glLoginGuide == null) {
        break missingId;
      }

      id = R.id.noAccountHint;
      TextView noAccountHint = ViewBindings.findChildViewById(rootView, id);
      if (noAccountHint == null) {
        break missingId;
      }

      id = R.id.tlCustomerServiceRv;
      RecyclerView tlCustomerServiceRv = ViewBindings.findChildViewById(rootView, id);
      if (tlCustomerServiceRv == null) {
        break missingId;
      }

      id = R.id.tl_forget_pwd_tv_id;
      TextView tlForgetPwdTvId = ViewBindings.findChildViewById(rootView, id);
      if (tlForgetPwdTvId == null) {
        break missingId;
      }

      id = R.id.tl_hint_layout_id;
      LinearLayout tlHintLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tlHintLayoutId == null) {
        break missingId;
      }

      id = R.id.tl_to_oa_tv_id;
      TextView tlToOaTvId = ViewBindings.findChildViewById(rootView, id);
      if (tlToOaTvId == null) {
        break missingId;
      }

      id = R.id.trade_acc_clear_iv_id;
      ImageView tradeAccClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (tradeAccClearIvId == null) {
        break missingId;
      }

      id = R.id.trade_acc_divider_id;
      View tradeAccDividerId = ViewBindings.findChildViewById(rootView, id);
      if (tradeAccDividerId == null) {
        break missingId;
      }

      id = R.id.trade_acc_et_id;
      EditText tradeAccEtId = ViewBindings.findChildViewById(rootView, id);
      if (tradeAccEtId == null) {
        break missingId;
      }

      id = R.id.trade_acc_layout_id;
      ConstraintLayout tradeAccLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tradeAccLayoutId == null) {
        break missingId;
      }

      id = R.id.trade_acc_more_tv_id;
      TextView tradeAccMoreTvId = ViewBindings.findChildViewById(rootView, id);
      if (tradeAccMoreTvId == null) {
        break missingId;
      }

      id = R.id.trade_acc_title_id;
      TextView tradeAccTitleId = ViewBindings.findChildViewById(rootView, id);
      if (tradeAccTitleId == null) {
        break missingId;
      }

      id = R.id.trade_error_tv_id;
      TextView tradeErrorTvId = ViewBindings.findChildViewById(rootView, id);
      if (tradeErrorTvId == null) {
        break missingId;
      }

      id = R.id.trade_login_btn_id;
      Button tradeLoginBtnId = ViewBindings.findChildViewById(rootView, id);
      if (tradeLoginBtnId == null) {
        break missingId;
      }

      id = R.id.trade_login_protocol_id;
      // The view is fetched as a plain View because the next step wraps it in its own binding
      // rather than storing it directly.
      View tradeLoginProtocolId = ViewBindings.findChildViewById(rootView, id);
      if (tradeLoginProtocolId == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining ids are checked. If a later id is
      // missing, the object built here is dropped when bind throws.
      ItemLoginProtocolBinding binding_tradeLoginProtocolId = ItemLoginProtocolBinding.bind(tradeLoginProtocolId);

      id = R.id.trade_pwd_clear_iv_id;
      ImageView tradePwdClearIvId = ViewBindings.findChildViewById(rootView, id);
      if (tradePwdClearIvId == null) {
        break missingId;
      }

      id = R.id.trade_pwd_divider_id;
      View tradePwdDividerId = ViewBindings.findChildViewById(rootView, id);
      if (tradePwdDividerId == null) {
        break missingId;
      }

      id = R.id.trade_pwd_et_id;
      EditText tradePwdEtId = ViewBindings.findChildViewById(rootView, id);
      if (tradePwdEtId == null) {
        break missingId;
      }

      id = R.id.trade_pwd_layout_id;
      ConstraintLayout tradePwdLayoutId = ViewBindings.findChildViewById(rootView, id);
      if (tradePwdLayoutId == null) {
        break missingId;
      }

      id = R.id.trade_pwd_show_iv_id;
      ImageView tradePwdShowIvId = ViewBindings.findChildViewById(rootView, id);
      if (tradePwdShowIvId == null) {
        break missingId;
      }

      id = R.id.trade_pwd_title_id;
      TextView tradePwdTitleId = ViewBindings.findChildViewById(rootView, id);
      if (tradePwdTitleId == null) {
        break missingId;
      }

      id = R.id.trade_root_id;
      ConstraintLayout tradeRootId = ViewBindings.findChildViewById(rootView, id);
      if (tradeRootId == null) {
        break missingId;
      }

      id = R.id.tvOneClickBiometric;
      TextView tvOneClickBiometric = ViewBindings.findChildViewById(rootView, id);
      if (tvOneClickBiometric == null) {
        break missingId;
      }

      // The cast assumes rootView is a NestedScrollView. A view of another type that still
      // contains every id throws ClassCastException here, not the missing-view error.
      return new FragmentTradeAccountLoginBinding((NestedScrollView) rootView, areCodeMesageTvId,
          glLoginGuide, noAccountHint, tlCustomerServiceRv, tlForgetPwdTvId, tlHintLayoutId,
          tlToOaTvId, tradeAccClearIvId, tradeAccDividerId, tradeAccEtId, tradeAccLayoutId,
          tradeAccMoreTvId, tradeAccTitleId, tradeErrorTvId, tradeLoginBtnId,
          binding_tradeLoginProtocolId, tradePwdClearIvId, tradePwdDividerId, tradePwdEtId,
          tradePwdLayoutId, tradePwdShowIvId, tradePwdTitleId, tradeRootId, tvOneClickBiometric);
    }
    // Execution reaches this line only through a break, with id holding the first absent id.
    // getResourceName turns that id into a package:id/entry name. For example, if
    // are_code_mesage_tv_id is present but glLoginGuide is absent, the name ends in
    // id/glLoginGuide.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the raw integer id, so it points straight
    // at the layout entry that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
