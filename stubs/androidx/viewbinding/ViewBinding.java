// Stand-in for androidx.databinding:viewbinding 7.2.x (not served by the registry): only the members this app calls.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding of one layout: its root view plus a field per view with an id. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
