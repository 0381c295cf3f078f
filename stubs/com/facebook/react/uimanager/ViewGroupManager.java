// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

/** A view manager whose views hold the views of child components. */
@SuppressWarnings("rawtypes")
public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, ReactShadowNode> {

    public void addView(T parent, View child, int index) {
        parent.addView(child, index);
    }

    public int getChildCount(T parent) {
        return parent.getChildCount();
    }

    public View getChildAt(T parent, int index) {
        return parent.getChildAt(index);
    }

    public void removeViewAt(T parent, int index) {
        parent.removeViewAt(index);
    }

    public boolean needsCustomLayoutForChildren() {
        return false;
    }
}
