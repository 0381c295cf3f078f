/*
 * Binds the section layout, a LinearLayout root that contains one included layout under the id
 * panel. bind finds that included root and wraps it with IncludedHeaderBinding.bind. It then
 * builds the outer binding around the nested one, so callers reach the included views through the
 * panel field.
 */
package app.ui.binding;


import app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Holds a nested binding object, not a view. The included layout's root is reached through it
     * rather than stored here.
     */
    @NonNull
    public final IncludedHeaderBinding panel;
    private SectionBinding(@NonNull LinearLayout rootView, @NonNull IncludedHeaderBinding panel) {
        this.rootView = rootView;
        this.panel = panel;
    }
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static SectionBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.section, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    @NonNull
    public static SectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.panel;
        // Fetched as a plain View because its concrete type belongs to the included layout. If it
        // is absent, the break sends control to the throw with id equal to R.id.panel.
        View panel = ViewBindings.findChildViewById(rootView, id);
        if (panel == null) {
            break missingId;
        }        IncludedHeaderBinding binding_panel = IncludedHeaderBinding.bind(panel);
        // The nested binding is created before the outer one, so an outer binding is only built
        // around a fully bound panel.
        return new SectionBinding((LinearLayout) rootView, binding_panel);        }
        // Missing identifier
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
