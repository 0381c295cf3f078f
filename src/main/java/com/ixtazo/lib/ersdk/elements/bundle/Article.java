package com.ixtazo.lib.ersdk.elements.bundle;

import androidx.annotation.NonNull;

/**
 * {@code Article} describes an article of a page.
 */
public class Article extends BaseObject {
    /**
     * Unique Article Reference
     */
    private @NonNull String articleReference;

    /**
     * Article title
     */
    private String title;

    /**
     * Name of the author of this article
     */
    private String author;

    /**
     * Number of words in this article
     */
    private int wordCount;

    /**
     * percentage of the article in view
     */
    private int percentageInView;

    /**
     * Only the required fields are set here; build() fills in the optional ones afterwards.
     */
    private Article(@NonNull String articleReference, String title) {
        this.articleReference = articleReference;
        this.title = title;
    }

    /**
     * The reference and title go to the constructor; author, word count and percentage in view are
     * optional setters.
     */
    public static class Builder extends BaseObject.BaseBuilder<Article> {
        private static final String TAG = "Article" + ".Builder";

        private String articleReference;
        private String title;
        private String author;
        private int wordCount;
        private int percentageInView;

        /**
         * Creates a {@link Builder}.
         *
         * @param articleReference        {@link String} Unique Article Reference.
         * @param title            {@link String} Article title.
         */
        public Builder(@NonNull String articleReference,
                       String title) {
            this.articleReference = articleReference;
            this.title = title;
        }

        /**
         * Set author of the article
         *
         * @param author {@link String} author.
         */
        public Builder setAuthor(String author) {
            this.author = author;
            return this;
        }

        /**
         * Set Percentage of article in view
         *
         * @param percentageInView {@link int} Percentage of article in view
         */
        public Builder setPercentageInView(int percentageInView) {
            // Stored as given, with no range check.
            this.percentageInView = percentageInView;
            return this;
        }

        /**
         * Set article word count
         *
         * @param wordCount {@link int} number of words in the article
         */
        public Builder setWordCount(int wordCount) {
            this.wordCount = wordCount;
            return this;
        }


        /**
         * Creates the {@link Article} object.
         *
         * @return {@link Article}
         */
        public Article build() {
            Article article;
            article = new Article(articleReference, title);
            // Optional fields never set on the builder stay at their defaults: null for author, 0
            // for the ints.
            article.percentageInView = percentageInView;
            article.author = author;
            article.wordCount = wordCount;
            // The builder's properties map is handed over, not copied, so both share one map.
            article.setProperties(getProperties());
            return article;
        }
    }
}
