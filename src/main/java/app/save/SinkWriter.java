package app.save;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one non-null sink; pendingCount and writtenBytes start at zero.
 */
public final class SinkWriter {
    public final ChunkSink sink;
    public int pendingCount;
    public long writtenBytes;

    public SinkWriter(ChunkSink sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        this.sink = sink;
    }
}
