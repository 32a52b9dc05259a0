/*
 * Wraps an inflated change_language_content layout and holds typed references to its button, its
 * list and its root. Both inflate overloads end in bind, which can also be called directly on a
 * view inflated elsewhere, and it fails unless both children are found.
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

public final class ChangeLanguageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changeLanguageButton;

  /**
   * This is the root view itself, so contentView and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RecyclerView recyclerView;

  private ChangeLanguageContentBinding(@NonNull LinearLayout rootView, @NonNull Button changeLanguageButton, @NonNull LinearLayout contentView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.changeLanguageButton = changeLanguageButton;
    this.contentView = contentView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLanguageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets layout params that fit it. The root
   * is attached afterwards with addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ChangeLanguageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_language_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLanguageContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first view not found; if
    // recycler_view is absent, id holds R.id.recycler_view and the message below names it.
    missingId: {
      id = R.id.change_language_button;
      Button changeLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (changeLanguageButton == null) {
        break missingId;
      }

      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ChangeLanguageContentBinding((LinearLayout) rootView, changeLanguageButton, contentView, recyclerView);
    }
    // The failing id is turned into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
