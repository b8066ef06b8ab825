// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served by any registry): only the members the app calls.
package com.kwad.sdk.api;

public class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
