/*
 * Key/value string properties shared by the model objects; each builder subclass passes its map to
 * the built object through setProperties in build.
 */
package com.ixtazo.lib.ersdk.elements.bundle;

import java.util.HashMap;

public class BaseObject {
    private HashMap<String, String> properties;

    /**
     * Creates the map on first put; a repeated key overwrites its earlier value.
     */
    public void putProperty(String key, String value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put(key, value);

    }

    public void setProperties(HashMap<String, String> properties) {
        this.properties = properties;
    }

    public static abstract class BaseBuilder<T> {
        private static final String TAG =  "BaseBuilder" + ".Builder";
        private HashMap<String, String> properties;

        protected HashMap<String, String> getProperties() {
            return properties;
        }
    }
}
