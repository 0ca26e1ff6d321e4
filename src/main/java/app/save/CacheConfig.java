/*
 * Groups a SinkOpener, a fixed cache byte limit and an entries HashMap that starts empty.
 */
package app.save;

import java.util.HashMap;

public final class CacheConfig {
    public final SinkOpener storage;
    public final long maxCacheBytes;
    public final HashMap entries;

    public CacheConfig(SinkOpener storage) {
        this.storage = storage;
        // 200 MiB
        this.maxCacheBytes = 209715200L;
        this.entries = new HashMap();
    }
}
