package com.ixtazo.lib.ersdk.elements;

/** The kind of an ER event; its name is what the JavaScript SDK receives. */
public enum EventType {
    elementInViewChanged
}
