/*
 * Wraps an inflated dialog_rib layout: a FrameLayout root holding a dim view, title and message
 * texts and two button texts. Both inflate overloads end in bind, which requires all five children
 * and fails on the first one absent.
 */
package uz.express24.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uz.express24.app.common.R;

public final class DialogRibBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dimView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final TextView titleTextView;

  private DialogRibBinding(@NonNull FrameLayout rootView, @NonNull View dimView, @NonNull TextView messageTextView, @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dimView = dimView;
    this.messageTextView = messageTextView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed only so the root gets matching layout params; attaching is done by
   * addView and only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static DialogRibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_rib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRibBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order dim_view, message_text_view, negative_button,
    // positive_button, title_text_view, and id is updated before each lookup. If both buttons are
    // absent, the break comes at negative_button and only that id is reported.
    missingId: {
      id = R.id.dim_view;
      View dimView = ViewBindings.findChildViewById(rootView, id);
      if (dimView == null) {
        break missingId;
      }

      id = R.id.message_text_view;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      TextView negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      TextView positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new DialogRibBinding((FrameLayout) rootView, dimView, messageTextView, negativeButton, positiveButton, titleTextView);
    }
    // Builds the message from the resource name of the id that failed and throws it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
