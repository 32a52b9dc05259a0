/*
 * Wraps the list-item layout whose root is the app's own Button. With no child views to find, bind
 * only null-checks the root and casts it, and both inflate overloads hand their unattached root to
 * it.
 */
package uz.express24.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uz.express24.app.common.R;
import uz.express24.app.ui.view.button.Button;

public final class LanguageSelectionViewHolderBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private LanguageSelectionViewHolderBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageSelectionViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageSelectionViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached for the same reason as elsewhere: bind must receive the Button root, not
    // the parent, and attaching by hand needs a non-null parent.
    View root = inflater.inflate(R.layout.language_selection_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageSelectionViewHolderBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this check is the only guard against a null root, and
    // the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not this Button type throws ClassCastException here.
    return new LanguageSelectionViewHolderBinding((Button) rootView);
  }
}
