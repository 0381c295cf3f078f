/*
 * Models an article view as an immutable analytics event with eleven string parameters. Callers
 * fill a Builder through chained setters and then call build. Build checks that ten of the fields
 * were set, defaults the publication section to an empty string and passes everything to the
 * private constructor. The event then exposes its values under the name ArticleView as an ordered,
 * read-only parameter map.
 */
package analytics.events;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ArticleViewEvent extends AnalyticsEvent {
    /**
     * Holds the date as text the builder already formatted into year, month and day digits, not as
     * a Date.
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
    @NonNull
    private final String articleTitle;
    @NonNull
    private final String articleReference;
    /**
     * Empty string when the builder never set a section; never null once built.
     */
    @NonNull
    private final String publicationSection;

    @Override
    @NonNull
    public String getEventName() {
        return "ArticleView";
    }

    @Override
    @NonNull
    public Map<String, String> getEventParameters() {
        // A fresh LinkedHashMap on each call keeps keys in insertion order, so consumers and
        // toString see Date first and PublicationSection last; the map is wrapped read-only and is
        // not cached between calls.
        Map<String, String> eventParameters = new LinkedHashMap<>();

        eventParameters.put("Date", date);
        eventParameters.put("EditionName", editionName);
        eventParameters.put("RegionToken", regionToken);
        eventParameters.put("PublicationName", publicationName);
        eventParameters.put("PublicationTitleFormat", publicationTitleFormat);
        eventParameters.put("PublicationType", publicationType);
        eventParameters.put("SubscriptionReference", subscriptionReference);
        eventParameters.put("PageReference", pageReference);
        eventParameters.put("ArticleTitle", articleTitle);
        eventParameters.put("ArticleReference", articleReference);
        eventParameters.put("PublicationSection", publicationSection);

        return Collections.unmodifiableMap(eventParameters);
    }

    @NonNull
    public String getArticleReference() {
        return articleReference;
    }

    @NonNull
    public String getArticleTitle() {
        return articleTitle;
    }

    @NonNull
    public String getPublicationSection() {
        return publicationSection;
    }

    /**
     * Private so events come only from Builder.build, which has already checked every argument
     * except the defaulted section for null.
     */
    private ArticleViewEvent(@NonNull String date, @NonNull String editionName, @NonNull String regionToken,
                             @NonNull String publicationName, @NonNull String publicationTitleFormat,
                             @NonNull String publicationType, @NonNull String subscriptionReference,
                             @NonNull String pageReference, @NonNull String articleTitle,
                             @NonNull String articleReference, @NonNull String publicationSection) {
        this.date = date;
        this.editionName = editionName;
        this.regionToken = regionToken;
        this.publicationName = publicationName;
        this.publicationTitleFormat = publicationTitleFormat;
        this.publicationType = publicationType;
        this.subscriptionReference = subscriptionReference;
        this.pageReference = pageReference;
        this.articleTitle = articleTitle;
        this.articleReference = articleReference;
        this.publicationSection = publicationSection;
    }

    /**
     * Mutable and unsynchronized; a null field means its setter has not been called. Build does
     * not reset the builder, so building twice gives two events with the same values unless
     * setters ran in between.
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
        private String articleTitle = null;
        private String articleReference = null;
        private String publicationSection = null;

        @NonNull
        public Builder setArticleReference(@NonNull String articleReference) {
            this.articleReference = articleReference;
            return this;
        }

        @NonNull
        public Builder setArticleTitle(@NonNull String articleTitle) {
            this.articleTitle = articleTitle;
            return this;
        }

        @NonNull
        public ArticleViewEvent build() {
            // The section is optional: an unset section becomes an empty string here instead of
            // failing the check below.
            String publicationSection = this.publicationSection == null ? "" : this.publicationSection;

            // All ten other fields are required, so skipping any setter fails the whole build. The
            // setters are annotated non-null, but a null passed at runtime still leaves its field
            // null and fails here.
            if (this.date != null && this.editionName != null && this.regionToken != null &&
                    this.publicationName != null && this.publicationTitleFormat != null &&
                    this.publicationType != null && this.subscriptionReference != null &&
                    this.pageReference != null && this.articleTitle != null &&
                    this.articleReference != null) {
                return new ArticleViewEvent(this.date, this.editionName, this.regionToken,
                        this.publicationName, this.publicationTitleFormat, this.publicationType,
                        this.subscriptionReference, this.pageReference, this.articleTitle,
                        this.articleReference, publicationSection);
            } else {
                // The message does not name the missing field, so each required setter call has to
                // be checked when this is thrown.
                throw new IllegalArgumentException("One of the fields for ArticleViewEvent was null.");
            }
        }

        @NonNull
        public Builder setDate(@NonNull Date date) {
            // The date is turned into text when it is set, so later changes to the same Date
            // object do not reach the event.
            this.date = DateFormatter.format(date);
            return this;
        }

        @NonNull
        public Builder setEditionName(@NonNull String editionName) {
            this.editionName = editionName;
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
            // Optional; leaving it unset yields an empty section rather than an error.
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
