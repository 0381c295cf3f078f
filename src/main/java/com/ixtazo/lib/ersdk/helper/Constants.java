/*
 * Groups string names used across the SDK into nested classes: HTTP header names,
 * shared-preference keys read by PersistenceHelper, asset and directory names for the bundled
 * JavaScript SDK and survey pages, argument keys for a survey, and the names under which
 * JavaScript bridges are exposed. Email differs, holding Gson-mapped fields instead of constants.
 */
package com.ixtazo.lib.ersdk.helper;

import com.google.gson.annotations.SerializedName;

public class Constants {
    public class Network {
        public static final String AMAZON_MD5_TAG = "md5";
        public static final String AMAZON_COMMAND_HEADER = "x-amz-meta-s3cmd-attrs";
    }

    public class Preference{
        public static final String DRE_SDK_SHARED_PREFERENCE_NAME = "DRE_SDK";
        public static final String DRE_SDK_SHARED_PREFERENCE_MD5_VALUE = "DRE_SDK_SHARED_PREFERENCE_MD5_VALUE";
        public static final String DRE_SDK_SHARED_PREFERENCE_SDK_URL_KEY = "DRE_SDK_SHARED_PREFERENCE_SDK_URL_KEY";
    }

    public class File {
        public static final String DEFAULT_DRE_JS_SDK_URL = "file:///android_asset/twipe-er-sdk.min.js";
        public static final String DRE_JS_SDK_FILENAME = "twipe-er-sdk.min.js";
        public static final String DRE_SDK_LOCAL_ZIP_NAME = "sdk.zip";
        public static final String DRE_SDK_DIR = "sdk";
        public static final String DRE_SDK_INDEX_HTML = "dre_index.html";
        /**
         * Nested under the SDK directory, so this resolves to "sdk/survey".
         */
        public static final String DRE_SURVEY_DIR = DRE_SDK_DIR + "/survey";
        public static final String DRE_SURVEY_INDEX_HTML = "index.html";
    }

    public class Survey {
        public static final String BUNDLE_SURVEY_CANCELABLE = "BUNDLE_SURVEY_CANCELABLE";
        public static final String BUNDLE_SURVEY_ID = "BUNDLE_SURVEY_ID";
        public static final String BUNDLE_SURVEY_DATA = "BUNDLE_SURVEY_DATA";
    }

    public class Email {
        /**
         * SerializedName maps the JSON keys "Subject" and "To" onto these fields when Gson reads
         * or writes the object.
         */
        @SerializedName("Subject")
        public String subject;
        @SerializedName("To")
        public String to;
    }

    public class JSBridge {
        public static final String BRIDE_ER_NATIVE = "ERNative";
        public static final String BRIDGE_ER_SURVEY = "SurveyNative";
    }
}
