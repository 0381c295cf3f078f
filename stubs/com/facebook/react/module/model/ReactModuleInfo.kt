// Stand-in for React Native, which no registry serves: the bridge, modules, packages, view
// managers and host that the app's code calls, run on the JVM by ReactInstanceManager.
package com.facebook.react.module.model

/** What a module provider says of one native module. */
class ReactModuleInfo(val name: String, val className: String)
