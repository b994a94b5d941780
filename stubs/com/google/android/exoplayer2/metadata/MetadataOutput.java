package com.google.android.exoplayer2.metadata;

/**
 * Stand-in for ExoPlayer 2's MetadataOutput: receives metadata found in the stream. Nothing is
 * decoded here, so the simulated player never calls it.
 */
public interface MetadataOutput {

    void onMetadata(Metadata metadata);
}
