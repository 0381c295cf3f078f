/*
 * Binds the tab_pager layout: a TabLayout, a ViewPager2, and an included view wrapped as an
 * IconTextItemBinding, all under a ConstraintLayout root. Both inflate overloads end in bind. bind
 * builds the nested binding first, then checks the pager and tabs, and throws an exception naming
 * the first id that is missing.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding whose root is the view found under tabs_include; the included item's views are
   * reached through it.
   */
  @NonNull
  public final IconTextItemBinding tabsInclude;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the view_pager id through the constructor parameter viewPager.
   */
  @NonNull
  public final ViewPager2 pager;

  private TabPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconTextItemBinding tabsInclude, @NonNull ViewPager2 viewPager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabsInclude = tabsInclude;
    this.pager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives this layout's own root. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.tab_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The include is bound first, so IconTextItemBinding.bind runs before view_pager and
      // tab_layout are looked up.
      id = R.id.tabs_include;
      View tabsInclude = ViewBindings.findChildViewById(rootView, id);
      if (tabsInclude == null) {
        break missingId;
      }
      IconTextItemBinding binding_tabsInclude = IconTextItemBinding.bind(tabsInclude);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The constructor takes the nested binding, then the pager, then the tab layout, which
      // matches the lookup order here.
      return new TabPagerBinding((ConstraintLayout) rootView, binding_tabsInclude, viewPager,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
