/*
 * Wraps an inflated change_theme_content layout and holds typed references to its theme button,
 * its list and its root. Inflating through either overload, or calling bind on an existing view,
 * yields the binding only when both children are present.
 */
package uz.express24.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.express24.app.common.R;
import uz.express24.app.ui.view.button.Button;

public final class ChangeThemeContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeThemeButton;

  /**
   * Not looked up: bind assigns the root itself, so this field and getRoot() are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RecyclerView recyclerView;

  private ChangeThemeContentBinding(@NonNull LinearLayout rootView, @NonNull Button changeThemeButton, @NonNull LinearLayout contentView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.changeThemeButton = changeThemeButton;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeThemeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attaching happens by addView when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ChangeThemeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_theme_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeThemeContentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves the id of the first absent child;
    // if change_theme_button is missing, recycler_view is never searched.
    missingId: {
      id = R.id.change_theme_button;
      Button changeThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeThemeButton == null) {
        break missingId;
      }

      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ChangeThemeContentBinding((LinearLayout) rootView, changeThemeButton, contentView, recyclerView);
    }
    // Reports the absent view by resource name in a NullPointerException instead of returning a
    // binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
