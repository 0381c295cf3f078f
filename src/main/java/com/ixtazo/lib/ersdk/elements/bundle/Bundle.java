package com.ixtazo.lib.ersdk.elements.bundle;

import androidx.annotation.NonNull;

import com.ixtazo.lib.ersdk.helper.Utils;

import java.util.Date;

/**
 * {@code Bundle} describes the bundle attached to an ER event.
 */
public class Bundle extends BaseObject {
    /**
     * Unique Bundle reference
     */
    private @NonNull String bundleReference;

    /**
     * Formatted bundle date time
     */
    private @NonNull String bundleDateTime;

    /**
     * Bundle name
     */
    private @NonNull String bundleName;

    /**
     * Edition name
     */
    private @NonNull String editionName;

    /**
     * Product name
     */
    private String productName;

    /**
     * {@code Publication} to which the bundle belongs
     */
    private Publication publication;

    /**
     * Takes the date already formatted as a String; the Builder does the formatting.
     */
    private Bundle(@NonNull String bundleReference, @NonNull String bundleDateTime, @NonNull String bundleName, @NonNull String editionName) {

        this.bundleReference = bundleReference;
        this.bundleDateTime = bundleDateTime;
        this.bundleName = bundleName;
        this.editionName = editionName;
    }

    /**
     * The four required values go to the constructor; product name and publication are optional
     * setters.
     */
    public static class Builder extends BaseObject.BaseBuilder<Bundle> {
        private String bundleReference;
        private String bundleDateTime;
        private String bundleName;
        private String editionName;
        private String productName;
        private Publication publication;

        /**
         * Creates a {@link Builder}.
         *
         * @param bundleReference        {@link String} Unique Bundle reference.
         * @param bundleDateTime         {@link Date} Bundle date time.
         * @param bundleName             {@link String} Bundle name.
         * @param editionName            {@link String} Edition name.
         */
        public Builder(@NonNull String bundleReference,
                       @NonNull Date bundleDateTime,
                       @NonNull String bundleName,
                       @NonNull String editionName) {
            this.bundleReference = bundleReference;
            // The Date is formatted once, here, so later changes to that Date object do not reach
            // the bundle.
            this.bundleDateTime = Utils.formatDate(bundleDateTime);
            this.bundleName = bundleName;
            this.editionName = editionName;
        }

        /**
         * Set product name
         *
         * @param productName {@link String} Product name
         */
        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        /**
         * Set the publication to which the bundle belongs
         *
         * @param publication {@link Publication} Publication object.
         */
        public Builder setPublication(@NonNull Publication publication) {
            this.publication = publication;
            return this;
        }

        /**
         * Creates the {@link Bundle} object.
         *
         * @return {@link Bundle}
         */
        public Bundle build() {
            Bundle bundle;
            bundle = new Bundle(bundleReference, bundleDateTime, bundleName, editionName);
            bundle.productName = productName;
            // The Publication is shared by reference, so pages added to it later show here too.
            bundle.publication = this.publication;
            // The builder's properties map is handed over, not copied.
            bundle.setProperties(getProperties());
            return bundle;
        }
    }
}
