/*
 * Holds the shared state for saving files. It owns the context, the activity, a single-thread
 * executor for disk work and a main-thread Handler for results. It also owns the sink factory, the
 * cache directory for partial files and the set of DownloadManager ids still awaited. SaveTask
 * calls copyToDownloads on the executor to copy a temporary save into the public Downloads
 * directory. notifySaved then reports success to the page through the activity's message bridge
 * and shows a snackbar.
 */
package app.save;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import ru.tortenix.app.MainActivity;

public final class FileSaver {
    public final Context context;
    public final MainActivity activity;
    /**
     * The executor has a single thread, so tasks run one at a time in submission order. The cache
     * cleanup queued in the constructor runs before any task submitted later.
     */
    public final ExecutorService executor;
    /**
     * Bound to the main looper. SaveTask posts its result through it so that notifySaved runs on
     * the main thread.
     */
    public final Handler handler;
    public final CacheConfig sinkFactory;
    public final File savesDir;
    /**
     * Holds DownloadManager ids queued by DownloadEnqueuer and not yet handled.
     * DownloadCompleteReceiver removes each id as it processes it.
     */
    public final HashSet pendingDownloads;
    public final DownloadCompleteReceiver completionReceiver;

    public FileSaver(Context context, MainActivity mainActivity) {
        this.context = context;
        this.activity = mainActivity;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
        // The factory wraps a reference to openSink with this saver as receiver. SinkOpener.create
        // carries out the call.
        this.sinkFactory = new CacheConfig(new SinkOpener(2, this, FileSaver.class, "openSink", "openSink(Ljava/lang/String;Ljava/lang/String;)Lapp/save/SinkWriter;"));
        this.savesDir = new File(context.getCacheDir(), "saves");
        this.pendingDownloads = new HashSet();
        // clear partial files left in the cache directory
        this.executor.execute(new CacheCleanTask(this, 0));
        this.completionReceiver = new DownloadCompleteReceiver(0, this);
    }

    public final SavedFile copyToDownloads(TempState temp) throws IOException {
        SavedFile savedFile;
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // isDirectory is checked first, so mkdirs is tried only when the directory is absent. If
        // both fail, the copy aborts with an IOException.
        if (downloadsDir.isDirectory() || downloadsDir.mkdirs()) {
            app.text.Regex regex = FileNames.invalidChars;
            String name = temp.name;
            Intrinsics.checkNotNullParameter(name, "name");
            // an existing file keeps its name, the copy gets the first free index suffix
            if (new File(downloadsDir, name).exists()) {
                // Example: if the name is taken, index 1 is tried, then 2, and so on, until
                // withIndexSuffix yields a name with no file yet. That name is then rebuilt as the
                // final choice.
                int i2 = 1;
                while (true) {
                    String withIndexSuffix = FileNames.withIndexSuffix(name, i2);
                    Intrinsics.checkNotNullParameter(withIndexSuffix, "it");
                    if (!new File(downloadsDir, withIndexSuffix).exists()) {
                        break;
                    }
                    i2++;
                }
                name = FileNames.withIndexSuffix(name, i2);
            }
            File file = new File(downloadsDir, name);
            File tempFile = temp.file;
            FileInputStream fileInputStream = new FileInputStream(tempFile);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Copies in 8192-byte chunks until read returns -1. An empty temp file
                    // produces an empty destination file.
                    byte[] buffer = new byte[8192];
                    for (int read = fileInputStream.read(buffer); read >= 0; read = fileInputStream.read(buffer)) {
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (Throwable th2) {
                    try {
                        throw th2;
                    } catch (Throwable th3) {
                        kotlin.io.CloseableKt.closeFinally(fileOutputStream, th2);
                        throw th3;
                    }
                }
                fileOutputStream.close();
            } catch (Throwable th) {
                kotlin.io.CloseableKt.closeFinally(fileInputStream, th);
                throw th;
            }
            fileInputStream.close();
            // Asks the media scanner to index the new file with the temp state's MIME type. The
            // call returns without waiting for the scan.
            MediaScannerConnection.scanFile(this.context, new String[]{file.getAbsolutePath()}, new String[]{temp.mimeType}, null);
            Context context = this.context;
            // content URI built from the FileProvider root that contains the file
            Uri build = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
            Intrinsics.checkNotNull(build);
            String savedName = file.getName();
            Intrinsics.checkNotNullExpressionValue(savedName, "getName(...)");
            savedFile = new SavedFile(build, savedName, temp.mimeType);
        } else {
            throw new IOException("Download/");
        }
        return savedFile;
    }

    public final void notifySaved(long j, SavedFile saved) throws JSONException {
        // Sends the page a message with t saveResult, the save id and ok true. The failure
        // messages built elsewhere use ok false plus an error text.
        String resultJson = new JSONObject().put("t", "saveResult").put("id", j).put("ok", true).toString();
        Intrinsics.checkNotNullExpressionValue(resultJson, "toString(...)");
        MainActivity mainActivity = this.activity;
        mainActivity.webMessageBridge.postMessage(resultJson);
        mainActivity.showDownloadSnackbar(saved);
    }
}
