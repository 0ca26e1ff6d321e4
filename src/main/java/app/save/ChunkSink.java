package app.save;

import kotlin.jvm.internal.Intrinsics;

/**
 * One save in progress: holds its non-null writer; nextSeq and written start at zero.
 */
public final class ChunkSink {
    public final SinkWriter writer;
    public int nextSeq;
    public long written;

    public ChunkSink(SinkWriter sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        this.writer = sink;
    }
}
