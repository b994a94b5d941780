package com.google.android.exoplayer2.metadata.id3;

import com.google.android.exoplayer2.metadata.Metadata;

/** Stand-in for ExoPlayer 2's TextInformationFrame: an ID3 text frame such as TXXX. */
public final class TextInformationFrame implements Metadata.Entry {

    /** The frame id, e.g. "TXXX". */
    public final String id;
    public final String description;
    public final String value;

    public TextInformationFrame(String id, String description, String value) {
        this.id = id;
        this.description = description;
        this.value = value;
    }
}
