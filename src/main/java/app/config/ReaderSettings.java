package app.config;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import app.cyvoza.CyvoZaContentTrigger;
import layout.PageLayout;

/**
 * The Reader UI settings.
 */
public final class ReaderSettings {

    @NonNull
    private final PageLayout layout;

    private static final PageLayout defaultLayout = PageLayout.SINGLE_PAGE;

    /**
     * This value is fixed at 30 for every instance and no builder option changes it.
     */
    private final int pageLimit = 30;

    private final boolean autoRotate;

    private final boolean zoomEnabled;

    private final boolean cacheEnabled;

    private final boolean preloadEnabled;

    private final String languageCode = "fr";

    /**
     * Only the builder creates instances, so the layout default and the trigger configuration are
     * always applied.
     */
    private ReaderSettings(@NonNull final PageLayout layout, final boolean cacheEnabled, final boolean preloadEnabled,
                           final boolean autoRotate, final boolean zoomEnabled) {

        this.layout = layout;
        this.cacheEnabled = cacheEnabled;
        this.preloadEnabled = preloadEnabled;
        this.autoRotate = autoRotate;
        this.zoomEnabled = zoomEnabled;
    }

    static PageLayout getDefaultLayout() {
        return defaultLayout;
    }

    @NonNull
    public PageLayout getLayout() {

        return layout;
    }

    public boolean isAutoRotate() {
        return autoRotate;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static final class Builder {

        /**
         * Defaults are a single page layout, cache on, preload off, auto-rotate on and zoom on.
         */
        private PageLayout layout = getDefaultLayout();

        private boolean cacheEnabled = true;

        private boolean preloadEnabled = false;

        private boolean autoRotate = true;

        private boolean zoomEnabled = true;

        /**
         * Build a reader settings.
         *
         * @param context Context
         * @return the reader settings
         */
        @NonNull
        public ReaderSettings build(Context context) {

            // Every build also configures CyvoZaContentTrigger for the whole application
            // with the current preload flag. This happens even if the returned settings are
            // discarded. The application context is cast to Application, so the context must
            // resolve to one.
            Application app = (Application)context.getApplicationContext();
            CyvoZaContentTrigger.configure(preloadEnabled, app);

            return new ReaderSettings(
                    layout,
                    cacheEnabled,
                    preloadEnabled,
                    autoRotate,
                    zoomEnabled);
        }

        public Builder setPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            return this;
        }

        /**
         * Define the layout to be used.
         *
         * @param layout the desired page layout
         * @return the builder, which can be used to chain calls
         */
        public Builder setLayout(@NonNull final PageLayout layout) {
            this.layout = layout;
            return this;
        }

    }

}
