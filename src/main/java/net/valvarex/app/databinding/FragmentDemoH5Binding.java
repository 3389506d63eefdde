/*
 * Binds the H5 demo screen's layout, fragment_demo_h5, to six typed button fields under a
 * ScrollView root. inflate loads the tree, bind finds each button by id, and the private
 * constructor stores them. bind throws a NullPointerException naming the first button it cannot
 * find, so a returned instance holds no null fields.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentDemoH5Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final Button btnCustomTel;

  @NonNull
  public final Button btnFullscreenH5;

  @NonNull
  public final Button btnNormalH5;

  @NonNull
  public final Button btnPdfPage;

  @NonNull
  public final Button btnTestGet;

  @NonNull
  public final Button btnTestPost;

  private FragmentDemoH5Binding(@NonNull ScrollView rootScrollView, @NonNull Button btnCustomTel,
      @NonNull Button btnFullscreenH5, @NonNull Button btnNormalH5, @NonNull Button btnPdfPage,
      @NonNull Button btnTestGet, @NonNull Button btnTestPost) {
    this.rootScrollView = rootScrollView;
    this.btnCustomTel = btnCustomTel;
    this.btnFullscreenH5 = btnFullscreenH5;
    this.btnNormalH5 = btnNormalH5;
    this.btnPdfPage = btnPdfPage;
    this.btnTestGet = btnTestGet;
    this.btnTestPost = btnTestPost;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentDemoH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemoH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so that bind gets the inflated root; with attach set to
    // true, the inflater would return parent instead, and the cast in bind would fail.
    View root = inflater.inflate(R.layout.fragment_demo_h5, parent, false);
    // A true flag needs a non-null parent; the one-argument inflate passes false, so it never
    // reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemoH5Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order, starting with btnCustomTel, and the first null breaks out with
    // id still set to that view.
    missingId: {
      id = R.id.btn_custom_tel;
      Button btnCustomTel = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomTel == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen_h5;
      Button btnFullscreenH5 = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreenH5 == null) {
        break missingId;
      }

      id = R.id.btn_normal_h5;
      Button btnNormalH5 = ViewBindings.findChildViewById(rootView, id);
      if (btnNormalH5 == null) {
        break missingId;
      }

      id = R.id.btn_pdf_page;
      Button btnPdfPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPdfPage == null) {
        break missingId;
      }

      id = R.id.btn_test_get;
      Button btnTestGet = ViewBindings.findChildViewById(rootView, id);
      if (btnTestGet == null) {
        break missingId;
      }

      id = R.id.btn_test_post;
      Button btnTestPost = ViewBindings.findChildViewById(rootView, id);
      if (btnTestPost == null) {
        break missingId;
      }

      // The cast requires rootView to be the ScrollView at the layout's root; binding a child view
      // or a different layout throws ClassCastException.
      return new FragmentDemoH5Binding((ScrollView) rootView, btnCustomTel, btnFullscreenH5,
          btnNormalH5, btnPdfPage, btnTestGet, btnTestPost);
    }
    // Builds the message from the resource name of the id left behind by the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
