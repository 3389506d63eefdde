/*
 * Binds the item_base_input layout, which holds an EditText and two ImageViews under a
 * ConstraintLayout root, and exposes them as final fields once bind confirms each exists. Besides
 * its own inflate methods, bind is also called on an included view by ItemCustomInputPwdBinding.
 * In that case its lookups run within that included subtree, and its failures propagate out of the
 * outer bind.
 */
package net.valvarex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.valvarex.app.R;

public final class ItemBaseInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPwdInput;

  @NonNull
  public final ImageView ivPwdInputClear;

  @NonNull
  public final ImageView ivPwdInputShow;

  private ItemBaseInputBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etPwdInput,
      @NonNull ImageView ivPwdInputClear, @NonNull ImageView ivPwdInputShow) {
    this.rootView = rootView;
    this.etPwdInput = etPwdInput;
    this.ivPwdInputClear = ivPwdInputClear;
    this.ivPwdInputShow = ivPwdInputShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBaseInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBaseInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches, so it returns the new root itself; with attachToParent
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_base_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBaseInputBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The lookup order is etPwdInput, then ivPwdInputClear, then ivPwdInputShow; the first one
      // missing is the one named in the exception.
      id = R.id.etPwdInput;
      EditText etPwdInput = ViewBindings.findChildViewById(rootView, id);
      if (etPwdInput == null) {
        break missingId;
      }

      id = R.id.ivPwdInputClear;
      ImageView ivPwdInputClear = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdInputClear == null) {
        break missingId;
      }

      id = R.id.ivPwdInputShow;
      ImageView ivPwdInputShow = ViewBindings.findChildViewById(rootView, id);
      if (ivPwdInputShow == null) {
        break missingId;
      }

      // All three children are known to be non-null here; the root cast throws ClassCastException
      // if the bound view is not a ConstraintLayout.
      return new ItemBaseInputBinding((ConstraintLayout) rootView, etPwdInput, ivPwdInputClear,
          ivPwdInputShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
