// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.uimanager;

import android.view.View;

import java.util.Map;

/** Creates and updates one kind of native view that JS components render. */
@SuppressWarnings("rawtypes")
public abstract class ViewManager<T extends View, C extends ReactShadowNode> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates a view as the JS side mounts it. */
    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void onDropViewInstance(T view) {
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    /** Applies a transaction of props: each @ReactProp setter, then onAfterUpdateTransaction. */
    public void updateProperties(T view, Map<String, Object> props) {
        ReactPropSetter.apply(this, view, props);
        onAfterUpdateTransaction(view);
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }
}
