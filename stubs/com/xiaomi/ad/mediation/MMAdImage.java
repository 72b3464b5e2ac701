/*
 * Stand-in for the store's ad service (an ad network, not rebuilt here): an ad's image.
 */
package com.xiaomi.ad.mediation;

public class MMAdImage {
    private final String url;

    public MMAdImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
