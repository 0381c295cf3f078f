package com.ixtazo.lib.ersdk.elements.bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code Publication} describes the publication of a bundle.
 */
public class Publication extends BaseObject {
    /**
     * Unique Publication reference
     */
    private @NonNull String publicationReference;

    /**
     * Publication name
     */
    private @NonNull String publicationName;

    /**
     * Publication format
     */
    private String format;

    /**
     * Publication type
     */
    private String type;

    /**
     * List of pages
     */
    private @NonNull List<Page> pages;

    /**
     * Only the Builder fills pages, so an instance made directly here has pages null.
     */
    public Publication(@NonNull String publicationReference, @NonNull String publicationName) {
        this.publicationReference = publicationReference;
        this.publicationName = publicationName;
    }

    /**
     * Reference and name go to the constructor; format, type and pages are optional.
     */
    public static class Builder extends BaseObject.BaseBuilder<Publication> {
        private static final String TAG = "Publication" + ".Builder";

        private String publicationReference;
        private String publicationName;
        private String format;
        private String type;
        private List<Page> pages;


        /**
         * Creates a {@link Builder}.
         *
         * @param publicationReference        {@link String} Unique Publication reference.
         * @param publicationName             {@link String} Publication name.
         */
        public Builder(@NonNull String publicationReference,
                       @NonNull String publicationName) {
            // Created up front, so build() always gives a non-null list, empty when no page was
            // added.
            this.pages = new ArrayList<>();
            this.publicationReference = publicationReference;
            this.publicationName = publicationName;
        }

        /**
         * Set publication format
         *
         * @param format {@link String} Publication format
         */
        public Builder setFormat(String format) {
            this.format = format;
            return this;
        }

        /**
         * Set publication type
         *
         * @param type {@link String} Publication type
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Add page in a publication
         *
         * @param page {@link Page} one page of the publication
         */
        public Builder addPage(@NonNull Page page) {
            if (pages == null) {
                pages = new ArrayList<>();
            }
            // Pages keep the order they were added in; nothing checks for duplicates or page
            // positions.
            pages.add(page);
            return this;
        }


        /**
         * Creates the {@link Publication} object.
         *
         * @return {@link Publication}
         */
        public Publication build() {
            Publication publication;
            publication = new Publication(publicationReference, publicationName);
            publication.format = format;
            publication.type = type;
            publication.setProperties(getProperties());
            // The builder's list is handed over without copying, so later addPage calls on this
            // builder also change this publication's pages.
            publication.pages = pages;
            return publication;
        }
    }
}
