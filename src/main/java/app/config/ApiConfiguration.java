/*
 * Holds the settings needed to reach a content API, in an immutable object that only its nested
 * Builder can create. The Builder takes values from its setters, or copies them from an existing
 * configuration; the package count and debug flag reach it only through that copy. build() then
 * rejects a missing brand, brand product, API URL, region token or subscription type. It fills in
 * defaults for the access token and package count before calling the private constructor, which
 * lowercases the two brand fields.
 */
package app.config;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * API configuration.
 */
public final class ApiConfiguration {

    @NonNull
    private final String brand;

    @NonNull
    private final String brandProduct;

    @NonNull
    private final String apiUrl;

    /**
     * After build() this is never null: it is an empty string when no token was set, and per the
     * builder's log only free publications are then downloadable.
     */
    @NonNull
    private final String accessToken;

    @NonNull
    private final String regionToken;

    @NonNull
    private final String subscriptionType;

    /**
     * build() turns 0 into 30, so a built configuration never holds 0; negative values pass
     * through unchanged.
     */
    private final int numberOfContentPackages;

    private final boolean debugMode;

    private ApiConfiguration(@NonNull final String brand,
                             @NonNull final String brandProduct,
                             @NonNull final String apiUrl,
                             @NonNull final String accessToken,
                             @NonNull final String regionToken,
                             @NonNull final String subscriptionType,
                             final int numberOfContentPackages,
                             final boolean debugMode) {

        // Brand and brand product are lowercased with the root locale, so the getters always
        // return lowercase. Rebuilding from an existing configuration therefore yields the same
        // values.
        this.brand = brand.toLowerCase(Locale.ROOT);
        this.brandProduct = brandProduct.toLowerCase(Locale.ROOT);
        this.apiUrl = apiUrl;
        this.accessToken = accessToken;
        this.regionToken = regionToken;
        this.subscriptionType = subscriptionType;
        this.numberOfContentPackages = numberOfContentPackages;
        this.debugMode = debugMode;
    }

    @NonNull
    public String getAccessToken() {

        return accessToken;
    }

    @NonNull
    public String getApiUrl() {

        return apiUrl;
    }

    @NonNull
    public String getBrand() {

        return brand;
    }

    @NonNull
    public String getBrandProduct() {

        return brandProduct;
    }

    public int getNumberOfContentPackages() {

        return numberOfContentPackages;
    }

    @NonNull
    public String getRegionToken() {

        return regionToken;
    }

    @NonNull
    public String getSubscriptionType() {

        return subscriptionType;
    }

    public boolean isDebugMode() {

        return debugMode;
    }

    public static final class Builder {

        private String brand;

        private String brandProduct;

        private String apiUrl;

        private String accessToken;

        private String regionToken;

        private String subscriptionType;

        private int numberOfContentPackages;

        private boolean debugMode;

        public Builder() {
        }

        /**
         * A null argument leaves every field at its default, just like the no-argument
         * constructor. Copied brand values are already lowercase, and lowercasing them again in
         * build() leaves them unchanged.
         */
        public Builder(final ApiConfiguration apiConfiguration) {
            if (apiConfiguration != null) {
                brand = apiConfiguration.getBrand();
                brandProduct = apiConfiguration.getBrandProduct();
                apiUrl = apiConfiguration.getApiUrl();
                accessToken = apiConfiguration.getAccessToken();
                regionToken = apiConfiguration.getRegionToken();
                subscriptionType = apiConfiguration.getSubscriptionType();
                numberOfContentPackages = apiConfiguration.getNumberOfContentPackages();
                debugMode = apiConfiguration.isDebugMode();
            }
        }

        /**
         * Define the access token.
         *
         * <p>When no access token is set, only free publications will be downloadable.</p>
         *
         * @param accessToken the access token
         * @return the builder
         */
        @NonNull
        public Builder setAccessToken(@NonNull final String accessToken) {
            // The value is stored unchecked; if null reaches build(), it is replaced by an empty
            // string instead of failing.
            this.accessToken = accessToken;
            return this;
        }

        @NonNull
        public Builder setApiUrl(final String apiUrl) {
            // Accepts null, but a null still held at build() time makes build() throw
            // NullPointerException.
            this.apiUrl = apiUrl;
            return this;
        }

        @NonNull
        public Builder setBrand(final String brand) {
            // Stored as given, with any case; lowercasing happens only when build() calls the
            // constructor.
            this.brand = brand;
            return this;
        }

        @NonNull
        public Builder setBrandProduct(final String brandProduct) {
            this.brandProduct = brandProduct;
            return this;
        }

        /**
         * Build the api configuration.
         *
         * @return the api configuration
         */
        @NonNull
        public ApiConfiguration build() {

            // The required fields are checked in this order, so only the first missing one is
            // named in the exception. For example, if both brand and apiUrl are null, only brand
            // is reported.
            if (brand == null) {
                throw new NullPointerException("Invalid ExampleApiConfiguration: brand must not be null");
            }

            if (brandProduct == null) {
                throw new NullPointerException("Invalid ExampleApiConfiguration: brandProduct must not be null");
            }

            if (apiUrl == null) {
                throw new NullPointerException("Invalid ExampleApiConfiguration: apiUrl must not be null");
            }

            if (regionToken == null) {
                throw new NullPointerException("Invalid ExampleApiConfiguration: regionToken must not be null");
            }

            if (subscriptionType == null) {
                throw new NullPointerException("Invalid ExampleApiConfiguration: subscriptionType must not be null");
            }

            // A missing token is not an error: it is logged at verbose level and replaced in the
            // builder itself. A second build() on the same builder therefore sees "" and does not
            // log again.
            if (accessToken == null) {
                Log.v("ReplicaApiConfiguration",
                        "accessToken was not set. Only free publications will be downloadable. "
                                + "Attempts to download non-free publications will trigger "
                                + "download failure handlers."
                );
                accessToken = "";
            }

            // Zero counts as unset. A fresh builder holds 0, so it logs and uses 30. The value is
            // written back to the builder, so later builds reuse 30 without logging.
            if (numberOfContentPackages == 0) {
                Log.v("ReplicaApiConfiguration",
                        String.format(
                                "numberOfContentPackages was not set. Using default value of %s",
                                30)
                );
                numberOfContentPackages = 30;
            }

            // By this point every string argument is non-null, so the constructor's lowercase
            // calls cannot throw on brand or brandProduct.
            return new ApiConfiguration(
                    brand,
                    brandProduct,
                    apiUrl,
                    accessToken,
                    regionToken,
                    subscriptionType,
                    numberOfContentPackages,
                    debugMode);
        }

        /**
         * Define the region token.
         *
         * @param regionToken region token
         * @return the builder
         */
        @NonNull
        public Builder setRegionToken(@NonNull final String regionToken) {
            // The annotation does not stop a null here; a null region token is only caught when
            // build() runs.
            this.regionToken = regionToken;
            return this;
        }

        /**
         * Define the subscription type.
         *
         * @param subscriptionType subscription type
         * @return the builder
         */
        @NonNull
        public Builder setSubscriptionType(@NonNull final String subscriptionType) {
            // Like the region token, a null stored here passes silently until build() throws.
            this.subscriptionType = subscriptionType;
            return this;
        }

    }

}
