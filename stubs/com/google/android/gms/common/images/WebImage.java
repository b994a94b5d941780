package com.google.android.gms.common.images;

import android.net.Uri;

/** Stand-in for the Play services web image: an image known by its URL. */
public class WebImage {

    private final Uri mUrl;

    public WebImage(Uri url) {
        mUrl = url;
    }

    public Uri getUrl() {
        return mUrl;
    }
}
