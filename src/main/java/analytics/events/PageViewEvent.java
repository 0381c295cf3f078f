/*
 * Models a page view as an immutable analytics event with ten string parameters, built the same
 * way as the article event. A Builder collects values through chained setters. Its build method
 * requires nine of them, defaults the publication section to an empty string and calls the private
 * constructor. The event reports itself as PageView, with an ordered, read-only parameter map.
 */
package analytics.events;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PageViewEvent extends AnalyticsEvent {
    /**
     * Already formatted text from the shared day formatter, not a Date.
     */
    @NonNull
    private final String date;
    @NonNull
    private final String editionName;
    @NonNull
    private final String regionToken;
    @NonNull
    private final String publicationName;
    @NonNull
    private final String publicationTitleFormat;
    @NonNull
    private final String publicationType;
    @NonNull
    private final String subscriptionReference;
    @NonNull
    private final String pageReference;
    /**
     * Stored exactly as supplied; nothing here checks that it is numeric.
     */
    @NonNull
    private final String pageNumber;
    /**
     * Never null: an unset section arrives as an empty string.
     */
    @NonNull
    private final String publicationSection;

    @Override
    @NonNull
    public String getEventName() {
        return "PageView";
    }

    @Override
    @NonNull
    public Map<String, String> getEventParameters() {
        // Insertion order is kept, so PageNumber always comes just before PublicationSection; each
        // call builds and wraps a new map.
        Map<String, String> eventParameters = new LinkedHashMap<>();

        eventParameters.put("Date", date);
        eventParameters.put("EditionName", editionName);
        eventParameters.put("RegionToken", regionToken);
        eventParameters.put("PublicationName", publicationName);
        eventParameters.put("PublicationTitleFormat", publicationTitleFormat);
        eventParameters.put("PublicationType", publicationType);
        eventParameters.put("SubscriptionReference", subscriptionReference);
        eventParameters.put("PageReference", pageReference);
        eventParameters.put("PageNumber", pageNumber);
        eventParameters.put("PublicationSection", publicationSection);

        return Collections.unmodifiableMap(eventParameters);
    }

    @NonNull
    public String getPageNumber() {
        return pageNumber;
    }

    @NonNull
    public String getPublicationSection() {
        return publicationSection;
    }

    /**
     * Reachable only through Builder.build, after the null checks there.
     */
    private PageViewEvent(@NonNull String date, @NonNull String editionName, @NonNull String regionToken,
                          @NonNull String publicationName, @NonNull String publicationTitleFormat,
                          @NonNull String publicationType, @NonNull String subscriptionReference,
                          @NonNull String pageReference, @NonNull String pageNumber,
                          @NonNull String publicationSection) {
        this.date = date;
        this.editionName = editionName;
        this.regionToken = regionToken;
        this.publicationName = publicationName;
        this.publicationTitleFormat = publicationTitleFormat;
        this.publicationType = publicationType;
        this.subscriptionReference = subscriptionReference;
        this.pageReference = pageReference;
        this.pageNumber = pageNumber;
        this.publicationSection = publicationSection;
    }

    /**
     * Starts with every field null; setters overwrite in any order, and build leaves the collected
     * values in place for reuse.
     */
    public static final class Builder {
        private String date = null;
        private String editionName = null;
        private String regionToken = null;
        private String publicationName = null;
        private String publicationTitleFormat = null;
        private String publicationType = null;
        private String subscriptionReference = null;
        private String pageReference = null;
        private String pageNumber = null;
        private String publicationSection = null;

        @NonNull
        public PageViewEvent build() {
            // Only the section has a fallback; it becomes an empty string so the event never holds
            // null for it.
            String publicationSection = this.publicationSection == null ? "" : this.publicationSection;

            // Nine fields must all be set, including pageNumber; one missing setter call fails the
            // build.
            if (this.date != null && this.editionName != null && this.regionToken != null &&
                    this.publicationName != null && this.publicationTitleFormat != null &&
                    this.publicationType != null && this.subscriptionReference != null &&
                    this.pageReference != null && this.pageNumber != null) {
                return new PageViewEvent(this.date, this.editionName, this.regionToken,
                        this.publicationName, this.publicationTitleFormat, this.publicationType,
                        this.subscriptionReference, this.pageReference, this.pageNumber,
                        publicationSection);
            } else {
                // Thrown without naming the field, so the caller's setter calls have to be checked
                // one by one.
                throw new IllegalArgumentException("One of the fields for PageViewEvent was null.");
            }
        }

        @NonNull
        public Builder setDate(@NonNull Date date) {
            // Formatting happens immediately through the synchronized shared formatter, so the
            // builder keeps only the day string.
            this.date = DateFormatter.format(date);
            return this;
        }

        @NonNull
        public Builder setEditionName(@NonNull String editionName) {
            this.editionName = editionName;
            return this;
        }

        @NonNull
        public Builder setPageNumber(@NonNull String pageNumber) {
            // Kept as a string, so any text, including an empty one, passes the build check.
            this.pageNumber = pageNumber;
            return this;
        }

        @NonNull
        public Builder setPageReference(@NonNull String pageReference) {
            this.pageReference = pageReference;
            return this;
        }

        @NonNull
        public Builder setPublicationName(@NonNull String publicationName) {
            this.publicationName = publicationName;
            return this;
        }

        @NonNull
        public Builder setPublicationSection(@NonNull String publicationSection) {
            // Optional; an unset value is replaced by an empty string in build.
            this.publicationSection = publicationSection;
            return this;
        }

        @NonNull
        public Builder setPublicationTitleFormat(@NonNull String publicationTitleFormat) {
            this.publicationTitleFormat = publicationTitleFormat;
            return this;
        }

        @NonNull
        public Builder setPublicationType(@NonNull String publicationType) {
            this.publicationType = publicationType;
            return this;
        }

        @NonNull
        public Builder setRegionToken(@NonNull String regionToken) {
            this.regionToken = regionToken;
            return this;
        }

        @NonNull
        public Builder setSubscriptionReference(@NonNull String subscriptionReference) {
            this.subscriptionReference = subscriptionReference;
            return this;
        }
    }
}
