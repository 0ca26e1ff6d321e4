/*
 * Single Runnable that carries one of several unrelated jobs chosen by kind, with owner and
 * payload cast to the types that kind expects. The largest job drives a chunked file save. A begin
 * action opens a session keyed by id in the saver's shared map, chunk actions append Base64 data
 * in strict sequence under a byte limit, and an end or abort action closes the session. Each save
 * step yields Idle, a failure or a finished result, and only the last two are posted back through
 * the saver's handler. The startup job posts a StartupTask to the main looper after a random
 * delay.
 */
package app.startup;

import model.Variant;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build.VERSION;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.activity.BackInvokedObserver;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.profileinstaller.ProfileInstallerInitializer;

import app.auth.SaveAbort;
import app.auth.SaveBegin;
import app.auth.SaveChunk;
import app.auth.SaveEnd;
import app.compat.SequentialExecutor;
import app.font.TypefaceCallback;
import app.save.CacheConfig;
import app.save.ChunkSink;
import app.save.DoneResult;
import app.save.FailedResult;
import app.save.FileNames;
import app.save.FileSaver;
import app.save.Idle;
import app.save.ResultPoster;
import app.save.SinkWriter;
import app.save.TempState;
import app.text.Regex;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DispatchTask(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // kind 0 schedules startup work, 1 adds an observer to host's lifecycle, 2 handles one
        // save action, 3 runs a command for SequentialExecutor, 9 deletes a refused save's cache
        // file, and any other value delivers a Typeface.
        switch (this.kind) {
            case 0:
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) this.owner;
                Context context = (Context) this.payload;
                android.os.Handler handler;
                // From API 28 the handler comes from createAsync; both branches post to the main
                // looper.
                if (VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The delay is 5000 plus nextInt(1000), so the task runs 5000 to 5999 ms from now;
                // StartupTask kind 0 then moves the profile writing onto a background thread.
                handler.postDelayed(new StartupTask(context, 0), (long) new Random().nextInt(Math.max(1000, 1)) + 5000);
                return;
            case 1:
                ComponentActivity host = (ComponentActivity) this.owner;
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.payload;
                BackInvokedObserver observer = new BackInvokedObserver(dispatcher, host);
                // The observer is built with both the dispatcher and the activity, and it receives
                // the host's lifecycle events from the moment it is added.
                host.getLifecycle().addObserver(observer);
                return;
            case 2:
                Variant action = (Variant) this.owner;
                FileSaver saver = (FileSaver) this.payload;
                Variant save;

                // This labeled block lets the failure branches inside the chunk handler set save
                // and jump straight to posting, skipping the success steps after them.
                handled:
                {
                    if (action instanceof SaveBegin) {
                        // Открываем сессию; пустой MIME определяется по расширению имени.
                        SaveBegin begin = (SaveBegin) action;
                        CacheConfig storage = saver.sinkFactory;
                        Regex invalidChars = FileNames.invalidChars;
                        // The sanitized name is used to create the file, but the extension for the
                        // MIME lookup comes from the raw begin.name.
                        String name = FileNames.sanitizeFileName(begin.name);
                        String mime = begin.mime;
                        // Scans for any character that is not whitespace. A MIME made only of
                        // whitespace, or empty, becomes "", while any other value is kept
                        // untrimmed; for example "  " becomes "" and " text/plain" stays as it is.
                        int i = 0;
                        while (true) {
                            if (i >= mime.length()) {
                                mime = "";
                                break;
                            }
                            char it = mime.charAt(i);
                            if (!Character.isWhitespace(it)) {
                                if (!Character.isSpaceChar(it)) {
                                    break;
                                }
                            }
                            i++;
                        }
                        if (mime.length() == 0) {
                            // The lookup is lower-cased with Locale.ROOT so it does not depend on
                            // the device locale. A name ending in .JPG looks up "jpg", and an
                            // unknown extension falls back to application/octet-stream.
                            String lowerCase = FileNames.getExtension(begin.name).toLowerCase(Locale.ROOT);
                            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerCase);
                            if (mime == null) {
                                mime = "application/octet-stream";
                            }
                        }
                        // sessions is the saver's shared map from id to ChunkSink; every save
                        // action below reads entries from it or removes them.
                        HashMap sessions = storage.entries;
                        long id = begin.id;
                        // A session already open under the same id is dropped and its writer
                        // abandoned, so a repeated begin restarts rather than appends.
                        ChunkSink stale = (ChunkSink) sessions.remove(Long.valueOf(id));
                        if (stale != null) {
                            SinkWriter staleWriter = stale.writer;
                            if (staleWriter != null) {
                                staleWriter.abandon();
                            }
                        }
                        // The declared size is checked up front against maxCacheBytes. Chunks are
                        // checked again separately against the running total of bytes actually
                        // written.
                        if (begin.size > storage.maxCacheBytes) {
                            save = new FailedResult(id, "файл больше 200 МБ");
                        } else {
                            try {
                                // On success the new writer starts a session and the result is
                                // Idle, so nothing is posted for a successful begin.
                                SinkWriter sink = (SinkWriter) storage.storage.create(name, mime);
                                sessions.put(id, new ChunkSink(sink));
                                save = Idle.INSTANCE;
                            } catch (IOException e) {
                                save = new FailedResult(id, "ошибка записи (возможно, нет места)");
                            } catch (SecurityException e) {
                                save = new FailedResult(id, "нет доступа к памяти");
                            }
                        }
                    } else if (action instanceof SaveChunk) {
                        /*  Пишем очередной кусок; ошибка записи/потери сессии завершает
                            только эту запись сообщением, остальные продолжают работать.
                         */
                        CacheConfig sinkFactory = saver.sinkFactory;
                        SaveChunk chunk = (SaveChunk) action;
                        String bytes = chunk.base64;
                        HashMap sessions = sinkFactory.entries;
                        long id = chunk.id;
                        ChunkSink session = (ChunkSink) sessions.get(Long.valueOf(id));
                        // A chunk for an unknown id fails without touching the map. This happens
                        // before any begin, or after an earlier failure has already dropped the
                        // session.
                        if (session == null) {
                            save = new FailedResult(id, "файл передан не полностью");
                        } else {
                            int expectedSeq = session.nextSeq;
                            int seq = chunk.seq;
                            // Any out-of-order or repeated seq drops the whole session and
                            // abandons its writer; later chunks for that id then fail as unknown
                            // until a new begin arrives.
                            if (seq != expectedSeq) {
                                ChunkSink removed = (ChunkSink) sessions.remove(Long.valueOf(id));
                                if (removed != null) {
                                    SinkWriter writer = removed.writer;
                                    if (writer != null) {
                                        writer.abandon();
                                    }
                                }
                                save = new FailedResult(id, "файл передан не полностью");
                            } else {
                                byte[] decoded;
                                try {
                                    // Decoding happens before the limit check, so the limit is
                                    // measured in decoded bytes, not in Base64 length.
                                    decoded = Base64.getDecoder().decode(bytes);
                                } catch (IllegalArgumentException e) {
                                    ChunkSink removed = (ChunkSink) sessions.remove(Long.valueOf(id));
                                    if (removed != null) {
                                        SinkWriter writer = removed.writer;
                                        if (writer != null) {
                                            writer.abandon();
                                        }
                                    }
                                    save = new FailedResult(id, "файл повреждён при передаче");
                                    break handled;
                                }
                                long chunkSize = (long) decoded.length;
                                // A chunk may bring written exactly to maxCacheBytes, but one byte
                                // more fails; with written = max − 1, a 1-byte chunk passes and a
                                // 2-byte chunk drops the session.
                                if (session.written + chunkSize > sinkFactory.maxCacheBytes) {
                                    ChunkSink removed = (ChunkSink) sessions.remove(Long.valueOf(id));
                                    if (removed != null) {
                                        SinkWriter writer = removed.writer;
                                        if (writer != null) {
                                            writer.abandon();
                                        }
                                    }
                                    save = new FailedResult(id, "файл больше 200 МБ");
                                } else {
                                    try {
                                        session.writer.write(decoded);
                                    } catch (IOException e) {
                                        ChunkSink removed = (ChunkSink) sessions.remove(Long.valueOf(id));
                                        if (removed != null) {
                                            SinkWriter writer = removed.writer;
                                            if (writer != null) {
                                                writer.abandon();
                                            }
                                        }
                                        save = new FailedResult(id, "ошибка записи (возможно, нет места)");
                                        break handled;
                                    }
                                    // The counters advance only after the write succeeds, so a
                                    // failed write never leaves written or nextSeq ahead of the
                                    // data.
                                    session.written += chunkSize;
                                    session.nextSeq++;
                                    save = Idle.INSTANCE;
                                }
                            }
                        }
                    } else if (action instanceof SaveEnd) {
                        // Закрываем сессию и возвращаем результат записи.
                        CacheConfig sinkFactory = saver.sinkFactory;
                        SaveEnd end = (SaveEnd) action;
                        HashMap sessions = sinkFactory.entries;
                        long id = end.id;
                        // The session is removed before finishing, so a failed finish cannot be
                        // retried and the id is free for a new begin.
                        ChunkSink session = (ChunkSink) sessions.remove(Long.valueOf(id));
                        if (session == null) {
                            save = new FailedResult(id, "файл передан не полностью");
                        } else {
                            try {
                                // The value returned by finish() is carried in the DoneResult and
                                // posted back as the save's result.
                                save = new DoneResult(id, session.writer.finish());
                            } catch (IOException e) {
                                session.writer.abandon();
                                save = new FailedResult(id, "ошибка записи (возможно, нет места)");
                            } catch (SecurityException e) {
                                session.writer.abandon();
                                save = new FailedResult(id, "нет доступа к памяти");
                            }
                        }
                    } else {
                        // Any action that is not a begin, chunk or end, abort included, yields
                        // Idle and posts nothing; aborting an unknown id does nothing.
                        save = Idle.INSTANCE;
                        if (action instanceof SaveAbort) {
                            // Обрываем сессию без возврата результата.
                            CacheConfig sinkFactory = saver.sinkFactory;
                            SaveAbort abort = (SaveAbort) action;
                            ChunkSink session = (ChunkSink) sinkFactory.entries.remove(Long.valueOf(abort.id));
                            if (session != null) {
                                SinkWriter writer = session.writer;
                                if (writer != null) {
                                    writer.abandon();
                                }
                            }
                        }
                    }
                }

                // A FailedResult goes to ResultPoster kind 0 and a DoneResult to kind 1, both
                // posted through the saver's handler. Idle is not posted, and any other Variant
                // throws.
                if (save instanceof FailedResult) {
                    saver.handler.post(new ResultPoster(saver, save, 0));
                } else if (save instanceof DoneResult) {
                    saver.handler.post(new ResultPoster(saver, save, 1));
                } else if (!save.equals(Idle.INSTANCE)) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                return;
            case 3:
                SequentialExecutor executor = (SequentialExecutor) this.owner;
                Runnable command = (Runnable) this.payload;
                // finally calls scheduleNext even when the command throws, so the executor keeps
                // draining its queue while the exception still propagates.
                try {
                    command.run();
                    return;
                } finally {
                    executor.scheduleNext();
                }
            case 9:
                ((TempState) this.owner).file.delete();
                return;
            default:
                ((TypefaceCallback) this.owner).onTypefaceReady((Typeface) this.payload);
                return;
        }
    }
}
