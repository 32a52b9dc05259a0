/*
 * Wraps an inflated change_theme_rib layout whose root is a StackRouterOverlayLayout. Nothing
 * inside it is looked up, so the root is the binding's only reference.
 */
package uz.express24.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import uz.express24.app.common.R;
import uz.express24.app.ui.view.stack.StackRouterOverlayLayout;

public final class ChangeThemeRibBinding implements ViewBinding {
  @NonNull
  private final StackRouterOverlayLayout rootView;

  private ChangeThemeRibBinding(@NonNull StackRouterOverlayLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StackRouterOverlayLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeThemeRibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeThemeRibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_theme_rib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeThemeRibBinding bind(@NonNull View rootView) {
    // Only null is rejected here; a root of a different type throws ClassCastException at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChangeThemeRibBinding((StackRouterOverlayLayout) rootView);
  }
}
