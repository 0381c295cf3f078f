/*
 * Binds the search_item layout, a ConstraintLayout root with ten required descendants: a title, an
 * AutoCompleteTextView with its TextInputLayout, three guidelines, an icon, a cover image, an
 * inner ConstraintLayout and a divider. inflate builds the layout, optionally attaches it, and
 * passes the root to bind. bind finds each view by id in a fixed order. It aborts to one error
 * path at the first missing id, and otherwise hands all ten to the private constructor in the same
 * order. A returned binding therefore has every field set.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchItemBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as ConstraintLayout, the class bind casts the root to.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialTextView titleText;
    @NonNull
    public final AutoCompleteTextView searchInput;
    @NonNull
    public final TextInputLayout inputLayout;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final ShapeableImageView coverImage;
    @NonNull
    public final ConstraintLayout innerLayout;
    @NonNull
    public final View divider;
    /**
     * Three of the parameters are Guidelines in the order start, end, top, and a swap among them
     * would still compile. They must line up with the argument order in bind.
     */
    private SearchItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView titleText,
                              @NonNull AutoCompleteTextView searchInput, @NonNull TextInputLayout inputLayout,
                              @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
                              @NonNull ImageView iconImage, @NonNull Guideline guidelineTop,
                              @NonNull ShapeableImageView coverImage, @NonNull ConstraintLayout innerLayout,
                              @NonNull View divider) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.searchInput = searchInput;
        this.inputLayout = inputLayout;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.iconImage = iconImage;
        this.guidelineTop = guidelineTop;
        this.coverImage = coverImage;
        this.innerLayout = innerLayout;
        this.divider = divider;
    }
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the view, while parent still shapes the root's
        // layout params. attachToParent then decides whether addView runs, and it needs a non-null
        // parent when true.
        View view = inflater.inflate(R.layout.search_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    @NonNull
    public static SearchItemBinding bind(@NonNull View rootView) {
        int id;
        // The label marks the block that each failed check breaks out of. After the block, id
        // holds the id that was not found. For example, a layout without guideline_end passes the
        // first four lookups, sets id to R.id.guideline_end, breaks, and the thrown message names
        // guideline_end.
        missingId: {
        id = R.id.title_text;
        // Only the children of rootView are searched, so an id placed on the root itself counts as
        // missing.
        MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }        id = R.id.search_input;
        AutoCompleteTextView searchInput = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
        if (searchInput == null) {
            break missingId;
        }        id = R.id.input_layout;
        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (inputLayout == null) {
            break missingId;
        }        id = R.id.guideline_start;
        // Guidelines carry no content but are still required, so deleting one from the layout
        // makes bind throw.
        Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidelineStart == null) {
            break missingId;
        }        id = R.id.guideline_end;
        Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidelineEnd == null) {
            break missingId;
        }        id = R.id.icon_image;
        // Typed as a plain ImageView, unlike coverImage below, which must be a ShapeableImageView.
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }        id = R.id.guideline_top;
        Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidelineTop == null) {
            break missingId;
        }        id = R.id.image;
        // The shared id image is stored as coverImage.
        ShapeableImageView coverImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            break missingId;
        }        id = R.id.inner_layout;
        // This is a nested ConstraintLayout, separate from the root, because the lookup never
        // returns rootView.
        ConstraintLayout innerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (innerLayout == null) {
            break missingId;
        }        id = R.id.divider;
        // Taken as a plain View without a cast, so the divider may be any view class.
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            break missingId;
        }        return new SearchItemBinding((ConstraintLayout) rootView, titleText, searchInput,
                inputLayout, guidelineStart, guidelineEnd, iconImage, guidelineTop, coverImage,
                innerLayout, divider);        }
        // Missing identifier
        String missingId = rootView.getResources().getResourceName(id);
        // Only a null lookup reaches this line. A view of the wrong class fails earlier, at its
        // cast, with a ClassCastException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
