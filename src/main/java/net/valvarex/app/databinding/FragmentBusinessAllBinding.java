/*
 * Wraps the fragment_business_all layout, whose root is itself the RecyclerView. bind therefore
 * does no ID lookup, and rootView and businessAllRv refer to the same object.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import net.valvarex.app.R;

public final class FragmentBusinessAllBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView businessAllRv;

  private FragmentBusinessAllBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView businessAllRv) {
    this.rootView = rootView;
    this.businessAllRv = businessAllRv;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_business_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessAllBinding bind(@NonNull View rootView) {
    // The check is explicit because no lookup touches rootView first; a null root throws here with
    // the message "rootView" rather than passing the cast as null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a RecyclerView. A missing-ID error
    // cannot occur in this binding.
    RecyclerView businessAllRv = (RecyclerView) rootView;

    return new FragmentBusinessAllBinding((RecyclerView) rootView, businessAllRv);
  }
}
