/*
 * Holds integer resource identifiers as static fields in non-instantiable nested classes grouped
 * by resource type (id, color, layout, style, string), in the shape of an Android R class, so
 * library code can refer to its view, layout, theme and string resources.
 */
package com.ixtazo.lib.ersdk;

public final class ErSdkR {

    private ErSdkR() {
    }

    public static final class id {

        public static int webViewSurvey = 2131362849;

        private id() {
        }
    }

    public static final class color {

        public static int transparent = 2131100817;

        private color() {
        }
    }

    public static final class layout {

        public static int layout_survey = 2131558556;

        private layout() {
        }
    }

    public static final class style {

        public static int Theme_Transparent = 2132083610;

        private style() {
        }
    }

    public static final class string {

        public static int app_name = 2132017454;

        private string() {
        }
    }
}
