/*
 * Runs one of three startup jobs chosen by kind. Kind 0 arrives on the main looper after
 * DispatchTask's delay; it creates a single-thread pool and hands kind 1 to it, so
 * ProfileInstaller.writeProfile runs off the main thread. Any other kind, on API 33 and up, does a
 * one-time migration of the app's stored locales into the platform locale manager. That migration
 * is guarded by the enabled state of the AppLocalesMetadataHolderService component, and this
 * branch always ends by setting CompatDelegate.localeSyncChecked.
 */
package app.startup;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.LocaleList;

import app.compat.CompatDelegate;
import app.compat.CompatDelegateImpl;
import app.compat.LocaleLists;
import app.compat.LocaleManagers;
import androidx.profileinstaller.ProfileInstaller;
import app.locale.LocaleListWrapper;
import app.locale.LocaleSet;
import app.storage.LocaleStorage;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // A core size of 0 with a maximum of 1 lets the single worker thread end once idle
                // instead of lingering, and the unbounded queue holds any extra tasks.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new StartupTask(this.context, 1));
                return;
            case 1:
                ProfileInstaller.writeProfile(this.context);
                return;
            default:
                Context ctx = this.context;
                if (VERSION.SDK_INT >= 33) {
                    ComponentName componentName = new ComponentName(ctx, "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    // State 1 is COMPONENT_ENABLED_STATE_ENABLED. The component is enabled at the
                    // end of this branch, so later runs skip the migration entirely.
                    if (ctx.getPackageManager().getComponentEnabledSetting(componentName) != 1) {
                        LocaleSet locales;
                        found:
                        {
                            if (VERSION.SDK_INT >= 33) {
                                // Берём локали из первого делегата с живым контекстом.
                                Iterator it = CompatDelegate.activeDelegates.iterator();
                                while (true) {
                                    Object localeService;
                                    if (it.hasNext()) {
                                        CompatDelegate delegate = (CompatDelegate) ((WeakReference) it.next()).get();
                                        if (delegate == null) {
                                            continue;
                                        }
                                        Context delegateContext = ((CompatDelegateImpl) delegate).context;
                                        if (delegateContext == null) {
                                            continue;
                                        }
                                        localeService = delegateContext.getSystemService("locale");
                                    } else {
                                        localeService = null;
                                    }
                                    if (localeService != null) {
                                        LocaleList localeList = LocaleManagers.getApplicationLocales(localeService);
                                        locales = new LocaleSet(new LocaleListWrapper(localeList));
                                        break found;
                                    }
                                    break;
                                }
                                locales = LocaleSet.EMPTY;
                            } else {
                                locales = CompatDelegate.requestedLocales;
                                if (locales == null) {
                                    locales = LocaleSet.EMPTY;
                                }
                            }
                        }
                        // The tags from LocaleStorage are pushed to the platform only when it
                        // holds no app locales, so an existing platform setting is left alone.
                        if (locales.wrapper.list.isEmpty()) {
                            String currentAppLocaleTag = LocaleStorage.readLocales(ctx);
                            Object systemService = ctx.getSystemService("locale");
                            if (systemService != null) {
                                LocaleManagers.setApplicationLocales(systemService, LocaleLists.forLanguageTags(currentAppLocaleTag));
                            }
                        }
                        // Flag 1 is DONT_KILL_APP, so enabling the marker component does not
                        // restart the app.
                        ctx.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
                    }
                }
                // This flag is set on every path, including below API 33 and when the component
                // was already enabled.
                CompatDelegate.localeSyncChecked = true;
                return;
        }
    }
}
