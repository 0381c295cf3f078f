/*
 * Three-state toggle, with UNKNOWN kept apart from ENABLED and DISABLED; getEntries returns a list
 * of every constant, built once.
 */
package com.salesforce.marketingcloud.toggles;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ToggleState {
    UNKNOWN,
    ENABLED,
    DISABLED;

    private static final EnumEntries<ToggleState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ToggleState> getEntries() {
        return entries;
    }
}
