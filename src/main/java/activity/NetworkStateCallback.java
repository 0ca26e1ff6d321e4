/*
 * onAvailable may arrive off the main thread, so the view check and the reload are posted with
 * runOnUiThread. isReady works as a one-shot latch: once set, later network callbacks skip the
 * reload until other code clears it.
 */
package activity;

import android.net.ConnectivityManager;
import android.net.Network;
import android.view.View;

import ru.tortenix.app.MainActivity;

/**
 * When the default network comes back while the offline panel shows, the page is reloaded once.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkStateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        MainActivity activity = this.activity;
        activity.runOnUiThread(() -> {
            if (activity.offline.getVisibility() == View.VISIBLE && !activity.isReady) {
                activity.isReady = true;
                activity.reloadPage();
            }
        });
    }
}
