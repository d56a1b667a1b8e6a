package unnamed;

import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public final class TrackSelectionDefaults {
    @Deprecated
    
    public static void updateSelectedTrack(
            ExoTrackSelection trackSelection,
            long playbackPositionUs,
            long bufferedDurationUs,
            long availableDurationUs) {
        // The four-argument form always throws. Callers must use the overload that takes a queue
        // and chunk iterators.
        throw new UnsupportedOperationException();
    }
    public static void updateSelectedTrack(
            ExoTrackSelection trackSelection,
            long playbackPositionUs,
            long bufferedDurationUs,
            long availableDurationUs,
            List queue,
            MediaChunkIterator[] mediaChunkIterators) {
        // The queue and chunk iterators are ignored. Only the three durations are passed on (the
        // three-argument form is gone from ExoPlayer 2.14, so empty ones stand in).
        trackSelection.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs,
                java.util.Collections.<MediaChunk>emptyList(), new MediaChunkIterator[0]);
    }
}
