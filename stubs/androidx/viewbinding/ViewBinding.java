// Stand-in for androidx.viewbinding:viewbinding (the generated view bindings' base type; not served here).
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class bound to the views of one layout. */
public interface ViewBinding {
    /** The outermost view of the layout. */
    @NonNull
    View getRoot();
}
