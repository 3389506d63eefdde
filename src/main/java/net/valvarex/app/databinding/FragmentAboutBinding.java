/*
 * Binds the fragment_about layout, a RelativeLayout root with a RecyclerView, two TextViews and an
 * ImageView. Its root also appears as rootAboutUsLayoutId. bind resolves the four children in
 * order and throws with the resource name of the first one absent. inflate and bind are the only
 * ways to get an instance, and each yields a binding whose fields are all non-null.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView aboutListId;

  @NonNull
  public final TextView contentInfoId;

  @NonNull
  public final TextView copyrightId;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Refers to the same RelativeLayout as rootView, so either can be used for the root.
   */
  @NonNull
  public final RelativeLayout rootAboutUsLayoutId;

  private FragmentAboutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView aboutListId, @NonNull TextView contentInfoId,
      @NonNull TextView copyrightId, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rootAboutUsLayoutId) {
    this.rootView = rootView;
    this.aboutListId = aboutListId;
    this.contentInfoId = contentInfoId;
    this.copyrightId = copyrightId;
    this.ivLogo = ivLogo;
    this.rootAboutUsLayoutId = rootAboutUsLayoutId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than parent;
    // manual attachment below requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.about_list_id;
      RecyclerView aboutListId = ViewBindings.findChildViewById(rootView, id);
      if (aboutListId == null) {
        break missingId;
      }

      id = R.id.content_info_id;
      TextView contentInfoId = ViewBindings.findChildViewById(rootView, id);
      if (contentInfoId == null) {
        break missingId;
      }

      id = R.id.copyright_id;
      TextView copyrightId = ViewBindings.findChildViewById(rootView, id);
      if (copyrightId == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it throws ClassCastException instead of
      // reporting a missing id when the root is not a RelativeLayout.
      RelativeLayout rootAboutUsLayoutId = (RelativeLayout) rootView;

      return new FragmentAboutBinding((RelativeLayout) rootView, aboutListId, contentInfoId,
          copyrightId, ivLogo, rootAboutUsLayoutId);
    }
    // Reached only through a break. The resource name in the message tells which of the four
    // children the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
