package com.google.android.exoplayer2.util;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.util.Locale;

/** Stand-in for ExoPlayer 2's Util: content type detection from a URI. */
public final class Util {

    private Util() {
    }

    /**
     * Infers the content type from the URI's path (".m3u8" is HLS, ".mpd" is DASH, anything else
     * is C.TYPE_OTHER). A non-empty overrideExtension (with or without the dot) is used instead of
     * the path.
     */
    public static int inferContentType(Uri uri, String overrideExtension) {
        String name;
        if (overrideExtension != null && !overrideExtension.isEmpty()) {
            name = overrideExtension.startsWith(".") ? overrideExtension : "." + overrideExtension;
        } else {
            name = uri.getPath();
        }
        if (name == null) {
            return C.TYPE_OTHER;
        }
        name = name.toLowerCase(Locale.US);
        if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        }
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        }
        return C.TYPE_OTHER;
    }
}
