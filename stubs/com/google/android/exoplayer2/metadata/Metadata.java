package com.google.android.exoplayer2.metadata;

import java.util.Arrays;
import java.util.List;

/** Stand-in for ExoPlayer 2's Metadata: a list of timed metadata entries (e.g. ID3 frames). */
public final class Metadata {

    /** One metadata entry. */
    public interface Entry {
    }

    private final List<Entry> entries;

    public Metadata(Entry... entries) {
        this.entries = Arrays.asList(entries.clone());
    }

    public int length() {
        return entries.size();
    }

    public Entry get(int index) {
        return entries.get(index);
    }
}
