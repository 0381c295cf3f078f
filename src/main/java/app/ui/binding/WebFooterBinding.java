/*
 * Wraps a web-page footer whose LinearLayout root holds a MaterialTextView message and a
 * MaterialButton. The static bind finds both by id, message first, and builds the binding only
 * when both exist. Otherwise it throws a NullPointerException whose text carries the resource name
 * of the first id not found. There is no inflate, so the root must already be inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.R;

/**
 * Binds the footer included under a web page: the message shown when the page lost the
 * connection and the button that reloads it. Bind only, for the included layout.
 */
public final class WebFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView connectionLostMessage;

    @NonNull
    public final MaterialButton reloadButton;

    private WebFooterBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView connectionLostMessage,
            @NonNull MaterialButton reloadButton) {
        this.rootView = rootView;
        this.connectionLostMessage = connectionLostMessage;
        this.reloadButton = reloadButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebFooterBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when a break leaves this block it still holds
        // the failing id, and getResourceName turns it into the reported name.
        missingId: {
            id = R.id.connectionLostMessage;
            MaterialTextView connectionLostMessage = ViewBindings.findChildViewById(rootView, id);
            if (connectionLostMessage == null) {
                break missingId;
            }

            id = R.id.reloadButton;
            MaterialButton reloadButton = ViewBindings.findChildViewById(rootView, id);
            if (reloadButton == null) {
                break missingId;
            }

            return new WebFooterBinding((LinearLayout) rootView, connectionLostMessage, reloadButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
