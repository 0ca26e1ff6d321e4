/*
 * Runs background cleanup for the saver, chosen by kind. Kind 0 empties the saves cache directory.
 * Any other kind abandons every sink in the sink factory's map and then empties that map.
 */
package app.save;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public final class CacheCleanTask implements Runnable {
    public final int kind;
    public final FileSaver saver;

    public CacheCleanTask(FileSaver fileSaver, int i2) {
        this.kind = i2;
        this.saver = fileSaver;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // listFiles returns null when the directory is missing or unreadable, and then
                // there is nothing to delete. Only direct children are tried.
                File[] listFiles = this.saver.savesDir.listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        file.delete();
                    }
                    return;
                }
                return;
            default:
                // drops every unfinished save and its partial output
                HashMap hashMap = this.saver.sinkFactory.entries;
                Iterator it = hashMap.values().iterator();
                while (it.hasNext()) {
                    ((ChunkSink) it.next()).writer.abandon();
                }
                // The map is cleared after the loop so that it is not changed while its values
                // iterator is in use.
                hashMap.clear();
                return;
        }
    }
}
