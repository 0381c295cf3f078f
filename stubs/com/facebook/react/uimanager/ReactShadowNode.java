// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.uimanager;

/** The layout node behind a native view. */
public interface ReactShadowNode<T extends ReactShadowNode> {
}
