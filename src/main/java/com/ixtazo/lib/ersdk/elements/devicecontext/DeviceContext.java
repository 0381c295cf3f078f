package com.ixtazo.lib.ersdk.elements.devicecontext;

/** The app and device an ER event comes from. */
public class DeviceContext {
    public App app;
    public Device device;
}
