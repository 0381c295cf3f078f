package com.ixtazo.lib.ersdk.elements;

import androidx.annotation.NonNull;

import com.ixtazo.lib.ersdk.elements.bundle.BaseObject;
import com.ixtazo.lib.ersdk.elements.bundle.Bundle;

/**
 * {@code EventData} holds the {@link Bundle} attached to an ER event.
 */
public class EventData extends BaseObject {

    /**
     * {@link Bundle} attached to the event.
     */
    private @NonNull
    Bundle bundle;


    /**
     * Private, so an EventData is only made through its Builder.
     */
    private EventData(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }


    public static class Builder extends BaseObject.BaseBuilder<EventData> {
        private static final String TAG = "EventData" + ".Builder";

        private Bundle bundle;

        /**
         * Creates a {@link Builder}.
         *
         * @param bundle     {@link Bundle} Object representing the Bundle. Cannot be {@code null}.
         */
        public Builder(@NonNull Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Creates the {@link EventData} object.
         *
         * @return {@link EventData}
         */
        public EventData build() {
            // The Bundle reference is passed as is, not copied, so later changes to that Bundle
            // show in this event.
            return new EventData(bundle);
        }

    }
}
