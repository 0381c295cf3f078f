/*
 * Binds the video_card layout, a MaterialCardView root holding a title text and an image. inflate
 * builds the layout, attaches it only when asked, and hands the root to bind. bind needs both
 * children and throws a NullPointerException naming whichever is absent first. Otherwise it
 * returns a binding with both fields set.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final ShapeableImageView videoImage;
    private VideoCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialTextView titleText,
                             @NonNull ShapeableImageView videoImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.videoImage = videoImage;
    }
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
    @NonNull
    public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attach set to false, parent only contributes layout params. The view joins the
        // parent through addView when attachToParent is true, which then requires a non-null
        // parent.
        View view = inflater.inflate(R.layout.video_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    @NonNull
    public static VideoCardBinding bind(@NonNull View rootView) {
        int id;
        // Breaking from this block leaves id at the failed lookup. If image is missing after
        // title_text is found, id is R.id.image and the message names image.
        missingId: {
        id = R.id.title_text;
        MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }        id = R.id.image;
        // The view under the id image is stored as videoImage. It must be a ShapeableImageView, or
        // the cast throws ClassCastException.
        ShapeableImageView videoImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
        if (videoImage == null) {
            break missingId;
        }        return new VideoCardBinding((MaterialCardView) rootView, titleText, videoImage);        }
        // Missing identifier
        String missingId = rootView.getResources().getResourceName(id);
        // The resource name comes from getResourceName on the root's Resources, so the message
        // names the missing view instead of giving a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
