package app.ui.binding;


import app.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * There is no inflate method, so callers must pass a view that is already inflated. The webOverlay
 * field is taken from the root and needs no lookup.
 */
public final class ImageCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton retryButton;

    @NonNull
    public final ConstraintLayout webOverlay;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final MaterialTextView messageText;

    private ImageCardBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton retryButton,
            @NonNull ConstraintLayout webOverlay, @NonNull ImageView iconImage,
            @NonNull MaterialTextView messageText) {
        this.root = root;
        this.retryButton = retryButton;
        this.webOverlay = webOverlay;
        this.iconImage = iconImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageCardBinding bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            id = R.id.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.messageText;
            MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The retryButton field is filled from the cardActionButton id.
            id = R.id.cardActionButton;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            // The root layout doubles as the webOverlay.
            ConstraintLayout webOverlay = (ConstraintLayout) rootView;

            // Root and webOverlay are the same instance, so a change made through either one
            // affects the same view. Any root that is not a ConstraintLayout throws
            // ClassCastException.
            return new ImageCardBinding((ConstraintLayout) rootView, retryButton, webOverlay, iconImage,
                    messageText
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
