/*
 * Binds the photo_card layout: a MaterialCardView root with a title text and an image. inflate
 * builds the layout, optionally attaches it, and defers to bind. bind requires both children and
 * throws a NullPointerException naming the first one absent, so a returned binding never holds a
 * null view.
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

public final class PhotoCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final ShapeableImageView photoImage;
    private PhotoCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialTextView titleText,
                             @NonNull ShapeableImageView photoImage) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.photoImage = photoImage;
    }
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
    @NonNull
    public static PhotoCardBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false lets parent supply layout params without adding the
        // view. addView attaches it only when asked, which requires a non-null parent.
        View view = inflater.inflate(R.layout.photo_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    @NonNull
    public static PhotoCardBinding bind(@NonNull View rootView) {
        int id;
        // If title_text is missing, id still equals R.id.title_text when the break leaves the
        // block, so the exception names title_text. image is never looked up in that case.
        missingId: {
        id = R.id.title_text;
        MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }        id = R.id.image;
        // The generic id image is exposed under the field name photoImage.
        ShapeableImageView photoImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
        if (photoImage == null) {
            break missingId;
        }        return new PhotoCardBinding((MaterialCardView) rootView, titleText, photoImage);        }
        // Missing identifier
        String missingId = rootView.getResources().getResourceName(id);
        // The root is cast to MaterialCardView only on the success path. A wrong root type
        // therefore surfaces as a ClassCastException after both lookups pass.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
