/*
 * Gives typed access to nine views of an inflated R.layout.screen tree: an ad view, two dividers,
 * tabs, two RecyclerViews, two text views and a progress indicator. The single inflate overload
 * inflates the tree and passes it to bind. bind looks up each id in a fixed order and reaches the
 * private constructor only after the last one is found. The first missing id stops the method with
 * an exception that names it.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of the R.layout.screen layout: an ad view, two dividers, tabs, two lists, two
 * text views and a progress indicator. bind checks all nine before one is built.
 */
public final class ScreenBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AdManagerAdView adView;

    @NonNull
    public final MaterialDivider topDivider;

    @NonNull
    public final MaterialDivider bottomDivider;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final MaterialTextView headerText;

    /**
     * This field is filled from the view with id R.id.textView, not from an id named after the
     * field.
     */
    @NonNull
    public final TextView infoText;

    /**
     * This field is filled from the view with id R.id.progressIndicator.
     */
    @NonNull
    public final CircularProgressIndicator progressIndicator;

    /**
     * This field is filled from the view with id R.id.recyclerView, so detailList and itemList
     * come from different ids.
     */
    @NonNull
    public final RecyclerView detailList;

    private ScreenBinding(@NonNull ConstraintLayout root,
                          @NonNull AdManagerAdView adView,
                          @NonNull MaterialDivider topDivider,
                          @NonNull MaterialDivider bottomDivider,
                          @NonNull TabLayout tabLayout,
                          @NonNull RecyclerView itemList,
                          @NonNull MaterialTextView headerText,
                          @NonNull TextView infoText,
                          @NonNull CircularProgressIndicator progressIndicator,
                          @NonNull RecyclerView detailList) {
        this.root = root;
        this.adView = adView;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.tabLayout = tabLayout;
        this.itemList = itemList;
        this.headerText = headerText;
        this.infoText = infoText;
        this.progressIndicator = progressIndicator;
        this.detailList = detailList;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Only this three-argument overload exists, so callers always supply a parent, which may be
     * null, and an attach flag.
     */
    @NonNull
    public static ScreenBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // The parent lets the inflater build fitting layout params while false defers attaching.
        // The addView below attaches only when attachToParent is true, and then parent must be
        // non-null.
        View view = inflater.inflate(R.layout.screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ScreenBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out here with id still holding the searched id. For example,
        // if tabLayout is absent, the three earlier lookups have already passed and the message
        // names tabLayout.
        missingId:
        {
            id = R.id.adView;
            // These casts assume each id maps to the declared widget type; a mismatch throws
            // ClassCastException instead of reaching the missing-id path.
            AdManagerAdView adView = (AdManagerAdView) ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.topDivider;
            MaterialDivider topDivider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.bottomDivider;
            MaterialDivider bottomDivider = (MaterialDivider) ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.itemList;
            RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.headerText;
            MaterialTextView headerText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            CircularProgressIndicator progressIndicator =
                    (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView detailList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (detailList == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so the layout's top-level view must be one.
            return new ScreenBinding((ConstraintLayout) rootView, adView, topDivider,
                    bottomDivider, tabLayout, itemList, headerText, infoText, progressIndicator,
                    detailList);
        }
        // The numeric id of the failed lookup is turned into its full resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
