/*
 * Names and versions the app in an ER event's device context.
 */
package com.ixtazo.lib.ersdk.elements.devicecontext;

public class App {
    public String appInstanceReference;
    public String appName;
    public String appVersion;
}
