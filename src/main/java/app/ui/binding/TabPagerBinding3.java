/*
 * Holds typed references to the LinearLayout root, a ViewPager2 and a TabLayout. The root is
 * inflated from R.layout.tab_pager_tabs by the inflate overloads and then passed to bind. bind
 * checks the pager first and the tabs second before it calls the private constructor.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of the R.layout.tabPager layout. Built only by bind after both children are
 * found, so pager and tabLayout are never null.
 */
public final class TabPagerBinding3 implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ViewPager2 pager;

    /**
     * This field is filled from the view with id R.id.pagerTabs.
     */
    @NonNull
    public final TabLayout tabLayout;

    private TabPagerBinding3(@NonNull LinearLayout root,
                             @NonNull ViewPager2 pager,
                             @NonNull TabLayout tabLayout) {
        this.root = root;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding3 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The parent only shapes the layout params. Attaching happens below, and only when
        // attachToParent is true, which then needs a non-null parent.
        View view = inflater.inflate(R.layout.tab_pager_tabs, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TabPagerBinding3 bind(@NonNull View rootView) {
        int id;
        // If a lookup fails, control leaves the block with id holding that id. With both views
        // missing, pager is the one reported.
        missingId:
        {
            id = R.id.pager;
            ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.pagerTabs;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // Unlike most of the other bindings, this root is cast to LinearLayout, so the
            // inflated layout must have one at its top.
            return new TabPagerBinding3((LinearLayout) rootView, pager, tabLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
