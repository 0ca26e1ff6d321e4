/*
 * Holds what a font loading job needs: the executor, the callback, the target cache file and a
 * signature picked by API level. It also opens the source asset. postResult wraps each result in a
 * CallbackTask of kind 0, so the callback runs on the given executor and not on the caller's
 * thread.
 */
package app.startup;

import android.content.res.AssetManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class FontFileLoader {

    public byte[] cachedBytes;
    public final LoadCallback callback;
    public final File cacheFile;
    public final byte[] signature;
    public final String name;
    public final Executor executor;

    public boolean loaded = false;
    public FileEntry[] entries;

    public FontFileLoader(AssetManager assetManager, Executor executor, LoadCallback loadCallback,
        String name, File cacheFile) {
        this.executor = executor;
        this.callback = loadCallback;
        this.name = name;
        this.cacheFile = cacheFile;
        byte[] value;
        // The signature is picked by exact API level. Levels 26 and 27 each get their own array,
        // 28–30 share one and 31–34 share another, while any level below 26 or above 34 leaves it
        // null.
        int i = VERSION.SDK_INT;
        value = null;
        if (i <= 34) {
            switch (i) {
                case VERSION_CODES.O:
                    value = StartupSupport.SIGNATURE_API26;
                    break;
                case VERSION_CODES.O_MR1:
                    value = StartupSupport.SIGNATURE_API27;
                    break;
                case VERSION_CODES.P:
                case VERSION_CODES.Q:
                case VERSION_CODES.R:
                    value = StartupSupport.SIGNATURE_API28;
                    break;
                case VERSION_CODES.S:
                case VERSION_CODES.S_V2:
                case VERSION_CODES.TIRAMISU:
                case 34:
                    value = StartupSupport.SIGNATURE_API31;
                    break;
                default:
                    value = null;
            }
        }
        this.signature = value;
    }

    public final FileInputStream openFontFile(AssetManager assetManager, String name) throws IOException {
        FileInputStream stream;
        try {
            // A FileNotFoundException whose message mentions "compressed" triggers
            // onCompressedAsset, since openFd cannot open assets stored compressed. Either way the
            // method returns null, while other IOExceptions propagate to the caller.
            stream = assetManager.openFd(name).createInputStream();
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("compressed")) {
                this.callback.onCompressedAsset();
            }
            stream = null;
        }
        return stream;
    }

    public final void postResult(int code, Serializable result) {
        this.executor.execute(new CallbackTask(this, code, result, 0));
    }
}
