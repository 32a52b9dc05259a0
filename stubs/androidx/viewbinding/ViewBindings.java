// Stand-in for androidx.databinding:viewbinding 7.2.x (not served by the registry): only the members this app calls.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** Helpers for generated bindings. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * The first view with the id below the root's direct children (each child searched in depth),
     * not the root itself; null when the root is not a ViewGroup or no such view exists.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return (T) found;
        }
        return null;
    }
}
