/*
 * Wraps an inflated change_language_rib layout whose root is a StackRouterOverlayLayout. No child
 * views are looked up, so the binding exposes only the root.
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

public final class ChangeLanguageRibBinding implements ViewBinding {
  @NonNull
  private final StackRouterOverlayLayout rootView;

  private ChangeLanguageRibBinding(@NonNull StackRouterOverlayLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StackRouterOverlayLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLanguageRibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only shapes the root's layout params, then adds the
   * root to parent when attachToParent is true.
   */
  @NonNull
  public static ChangeLanguageRibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_language_rib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLanguageRibBinding bind(@NonNull View rootView) {
    // This null check is the only guard; a root of another type fails at the cast with a
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChangeLanguageRibBinding((StackRouterOverlayLayout) rootView);
  }
}
