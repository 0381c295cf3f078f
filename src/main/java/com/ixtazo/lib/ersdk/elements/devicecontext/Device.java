/*
 * The device kind carried in an ER event's device context.
 */
package com.ixtazo.lib.ersdk.elements.devicecontext;

public class Device {
    public String deviceType;
}
