/*
 * Wraps an included header whose LinearLayout root holds two MaterialTextView children. The static
 * bind looks each child up by id and builds the binding only when both are found. Otherwise it
 * throws a NullPointerException that names the first missing id. There is no inflate, so the
 * caller passes a root that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import app.R;

/**
 * Binds an included header: a title over a subtitle under a LinearLayout root. Bind only, for
 * the included layout.
 */
public final class IncludedHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView titleView;

    @NonNull
    public final MaterialTextView subtitleView;

    private IncludedHeaderBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView titleView,
            @NonNull MaterialTextView subtitleView) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the view that was not
        // found, and the code after the block reports that id. The title is checked first, so if
        // both views are missing only the title is reported.
        missingId: {
            id = R.id.titleView;
            MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitleView;
            MaterialTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new IncludedHeaderBinding((LinearLayout) rootView, titleView, subtitleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
