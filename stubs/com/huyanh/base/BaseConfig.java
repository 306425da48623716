// Stand-in for the in-house base library com.huyanh.base, which no registry serves: written for
// this project from what its callers use.
package com.huyanh.base;

/**
 * Local defaults in place of the remotely fetched config: the "ios" theme comes first and the
 * search screen shows no native ad.
 */
public class BaseConfig {

    private final Themes themes = new Themes();
    private final Native_launcher native_launcher = new Native_launcher();

    public Themes getThemes() {
        return themes;
    }

    public Native_launcher getNative_launcher() {
        return native_launcher;
    }

    public static class Themes {
        private final String priority = "ios";

        public String getPriority() {
            return priority;
        }
    }

    public static class Native_launcher {
        // 1 shows the ad view on the search screen; 0 keeps it gone.
        private final int search_screen = 0;

        public int getSearch_screen() {
            return search_screen;
        }
    }
}
