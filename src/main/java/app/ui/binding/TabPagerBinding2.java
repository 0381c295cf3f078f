/*
 * Gives typed access to the tabPager layout: a LinearLayout holding a TabLayout and a ViewPager2.
 * Either inflate variant builds the tree, and bind finds both children by id, throwing with the
 * name of the first one that is missing. The binding only exposes the two views; nothing here
 * connects the tabs to the pages.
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

public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private TabPagerBinding2(@NonNull LinearLayout root, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach; the caller places the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes the layout params only; attaching is a separate step just below.
        View root = inflater.inflate(R.layout.tabPager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View rootView) {
        int id;
        // A missing view breaks out of the block and is reported by its resource name.
        missingId: {
            // viewPager is checked before tabLayout, so it is the one named if both are missing.
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The cast needs a LinearLayout root. The constructor takes tabLayout before
            // viewPager, the reverse of the lookup order.
            return new TabPagerBinding2((LinearLayout) rootView, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
