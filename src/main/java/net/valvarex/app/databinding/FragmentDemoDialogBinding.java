/*
 * Binds the demo-dialog screen's layout to typed fields. inflate loads
 * R.layout.fragment_demo_dialog and hands the resulting tree to bind, which looks up eight
 * buttons, a guideline, a banner and two marquee views by id and passes them to the private
 * constructor. Callers reach those views through the public final fields and reach the ScrollView
 * root through getRoot. Instances come only from inflate or bind, and bind throws a
 * NullPointerException naming the first view it cannot find, so a returned instance holds all
 * twelve child references.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;
import net.valvarex.widget.DzBannerView;
import net.valvarex.widget.DzMarqueeView;

public final class FragmentDemoDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final Button btnDialogList;

  @NonNull
  public final Button btnDownloadDialog;

  @NonNull
  public final Button btnDropdownDialog;

  @NonNull
  public final Button btnDropdownLDialog;

  @NonNull
  public final Button btnDropdownRDialog;

  @NonNull
  public final Button btnImgDialog;

  @NonNull
  public final Button btnNormalDialog;

  @NonNull
  public final Button btnPopupDialog;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final DzBannerView myBanner;

  @NonNull
  public final DzMarqueeView myMarquee;

  @NonNull
  public final DzMarqueeView newsMarquee;

  /**
   * Private so that every instance goes through bind's null checks; the arguments are only stored,
   * with no further lookups.
   */
  private FragmentDemoDialogBinding(@NonNull ScrollView rootScrollView, @NonNull Button btnDialogList,
      @NonNull Button btnDownloadDialog, @NonNull Button btnDropdownDialog,
      @NonNull Button btnDropdownLDialog, @NonNull Button btnDropdownRDialog,
      @NonNull Button btnImgDialog, @NonNull Button btnNormalDialog, @NonNull Button btnPopupDialog,
      @NonNull Guideline guideline, @NonNull DzBannerView myBanner,
      @NonNull DzMarqueeView myMarquee, @NonNull DzMarqueeView newsMarquee) {
    this.rootScrollView = rootScrollView;
    this.btnDialogList = btnDialogList;
    this.btnDownloadDialog = btnDownloadDialog;
    this.btnDropdownDialog = btnDropdownDialog;
    this.btnDropdownLDialog = btnDropdownLDialog;
    this.btnDropdownRDialog = btnDropdownRDialog;
    this.btnImgDialog = btnImgDialog;
    this.btnNormalDialog = btnNormalDialog;
    this.btnPopupDialog = btnPopupDialog;
    this.guideline = guideline;
    this.myBanner = myBanner;
    this.myMarquee = myMarquee;
    this.newsMarquee = newsMarquee;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentDemoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached, so the
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that match it. Attaching is
    // always left false here and done by hand below, so bind receives the layout root itself
    // rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_demo_dialog, parent, false);
    // A true flag requires a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemoDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id on the
    // missing view. The checks run in field order, so only the first absent view is reported.
    missingId: {
      id = R.id.btn_dialog_list;
      Button btnDialogList = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogList == null) {
        break missingId;
      }

      id = R.id.btn_download_dialog;
      Button btnDownloadDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadDialog == null) {
        break missingId;
      }

      id = R.id.btn_dropdown_dialog;
      Button btnDropdownDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDropdownDialog == null) {
        break missingId;
      }

      id = R.id.btn_dropdown_l_dialog;
      Button btnDropdownLDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDropdownLDialog == null) {
        break missingId;
      }

      id = R.id.btn_dropdown_r_dialog;
      Button btnDropdownRDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDropdownRDialog == null) {
        break missingId;
      }

      id = R.id.btn_img_dialog;
      Button btnImgDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnImgDialog == null) {
        break missingId;
      }

      id = R.id.btn_normal_dialog;
      Button btnNormalDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnNormalDialog == null) {
        break missingId;
      }

      id = R.id.btn_popup_dialog;
      Button btnPopupDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnPopupDialog == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.my_banner;
      DzBannerView myBanner = ViewBindings.findChildViewById(rootView, id);
      if (myBanner == null) {
        break missingId;
      }

      id = R.id.my_marquee;
      DzMarqueeView myMarquee = ViewBindings.findChildViewById(rootView, id);
      if (myMarquee == null) {
        break missingId;
      }

      id = R.id.news_marquee;
      DzMarqueeView newsMarquee = ViewBindings.findChildViewById(rootView, id);
      if (newsMarquee == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes rootView is the layout's
      // ScrollView root and throws ClassCastException for any other root type.
      return new FragmentDemoDialogBinding((ScrollView) rootView, btnDialogList, btnDownloadDialog,
          btnDropdownDialog, btnDropdownLDialog, btnDropdownRDialog, btnImgDialog, btnNormalDialog,
          btnPopupDialog, guideline, myBanner, myMarquee, newsMarquee);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
