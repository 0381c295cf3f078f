package com.salesforce.marketingcloud.toggles;

import ie.a_2;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

/**
 * Entries are built once at class load and returned unchanged by getEntries.
 */
public enum ToggleState {
    UNKNOWN,
    ENABLED,
    DISABLED;

    private static final EnumEntries<ToggleState> entries = a_2.a(values());

    @NotNull
    public static EnumEntries<ToggleState> getEntries() {
        return entries;
    }
}
