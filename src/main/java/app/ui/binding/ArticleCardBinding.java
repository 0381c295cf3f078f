/*
 * Holds typed references to the views of the article_card layout, whose root is a
 * MaterialCardView. inflate builds the layout and passes its root to bind. bind looks up six
 * required descendants by id in a fixed order and stops at the first one that is absent. When all
 * are found, the private constructor stores them in public final fields, so a returned binding
 * never carries a null view. When one is missing, bind throws a NullPointerException that names
 * it.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArticleCardBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
     * MaterialCardView.
     */
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final MaterialTextView subtitleText;
    @NonNull
    public final ShapeableImageView thumbImage;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final MaterialTextView dateText;
    private ArticleCardBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout headerLayout,
                               @NonNull MaterialTextView titleText, @NonNull MaterialTextView subtitleText,
                               @NonNull ShapeableImageView thumbImage, @NonNull LinearLayout footerLayout,
                               @NonNull MaterialTextView dateText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbImage = thumbImage;
        this.footerLayout = footerLayout;
        this.dateText = dateText;
    }
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }
    @NonNull
    public static ArticleCardBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while parent still supplies
        // layout params for the root. Attaching is done by addView only when attachToParent is
        // true, so parent must be non-null in that case.
        View view = inflater.inflate(R.layout.article_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    @NonNull
    public static ArticleCardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block works like a jump. Each break skips the constructor and drops to the
        // error path, and id still holds the id whose lookup failed. For example, if subtitle_text
        // is absent, header_layout and title_text are found, id becomes R.id.subtitle_text, the
        // check breaks, and the message names that resource.
        missingId: {
        id = R.id.header_layout;
        // findChildViewById searches the children of rootView but not rootView itself. So a root
        // that is not a ViewGroup already fails here, on header_layout.
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerLayout == null) {
            break missingId;
        }        id = R.id.title_text;
        MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }        id = R.id.subtitle_text;
        MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }        id = R.id.thumb_image;
        ShapeableImageView thumbImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
        if (thumbImage == null) {
            break missingId;
        }        id = R.id.footer_layout;
        LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (footerLayout == null) {
            break missingId;
        }        id = R.id.date_text;
        MaterialTextView dateText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
        }        return new ArticleCardBinding((MaterialCardView) rootView, headerLayout, titleText,
                subtitleText, thumbImage, footerLayout, dateText);        }
        // Missing identifier
        String missingId = rootView.getResources().getResourceName(id);
        // The text uses the full resource name from getResourceName instead of the raw int, so a
        // log shows which id was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
