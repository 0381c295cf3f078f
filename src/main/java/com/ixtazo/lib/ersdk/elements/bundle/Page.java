package com.ixtazo.lib.ersdk.elements.bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code Page} describes a page of a publication.
 */
public class Page extends BaseObject {
    /**
     * Unique Page Reference
     */
    private @NonNull String pageReference;

    /**
     * page position in the publication
     */
    private @NonNull int pagePosition;

    /**
     * url to the thumbnail of the page
     */
    private String thumbnailURL;

    /**
     * name of the section of this page
     */
    private @NonNull String section;

    /**
     * percentage of the page in view
     */
    private int percentageInView;

    /**
     * list of articles present in this page
     */
    private @NonNull List<Article> articles;


    /**
     * pagePosition is an int, which can never be null whatever the annotation says.
     */
    private Page(@NonNull String pageReference,  @NonNull int pagePosition,  @NonNull String section) {
        this.pageReference = pageReference;
        this.pagePosition = pagePosition;
        this.section = section;
    }

    /**
     * Reference, position and section go to the constructor; thumbnail, percentage in view and
     * articles are optional.
     */
    public static class Builder extends BaseObject.BaseBuilder<Page> {
        private static final String TAG = "Page" + ".Builder";

        private String pageReference;
        private int pagePosition;
        private String section;
        private String thumbnailURL;
        private int percentageInView;
        private List<Article> articles;


        /**
         * Creates a {@link Builder}.
         *
         * @param pageReference        {@link String} Unique Page Reference.
         * @param pagePosition         {@link int} page position in the publication
         * @param section              {@link String} name of the section of this page
         */
        public Builder(@NonNull String pageReference,
                       @NonNull int pagePosition,
                       @NonNull String section) {
            // Created up front, so build() always gives a non-null list, empty when no article was
            // added.
            this.articles = new ArrayList<>();
            this.pageReference = pageReference;
            this.pagePosition = pagePosition;
            this.section = section;
        }

        /**
         * Set thumbnail URL
         *
         * @param thumbnailURL {@link String} url to the thumbnail of the page.
         */
        public Builder setThumbnailURL(String thumbnailURL) {
            this.thumbnailURL = thumbnailURL;
            return this;
        }

        /**
         * Set Percentage of page in view
         *
         * @param percentageInView {@link int} Percentage of page in view
         */
        public Builder setPercentageInView(int percentageInView) {
            this.percentageInView = percentageInView;
            return this;
        }

        /**
         * Add article in the page
         *
         * @param article {@link Article} one article in the page
         */
        public Builder addArticle(Article article) {
            if (articles == null) {
                articles = new ArrayList<>();
            }
            // Articles keep the order they were added in; duplicates and null are stored as given.
            articles.add(article);
            return this;
        }


        /**
         * Creates the {@link Page} object.
         *
         * @return {@link Page}
         */
        public Page build() {
            Page page;
            page = new Page(pageReference, pagePosition, section);
            page.percentageInView = percentageInView;
            page.thumbnailURL = thumbnailURL;
            page.setProperties(getProperties());
            // The builder's list is handed over without copying: an addArticle after build(), or a
            // second build() from the same builder, changes this page's list too.
            page.articles = articles;
            return page;
        }
    }
}
