package activity;

import android.content.DialogInterface;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import ru.tortenix.app.MainActivity;

/**
 * A cancelled storage dialog refuses every queued permission request.
 */
public final class PermissionDialogListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;

    public PermissionDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ArrayList pending = this.activity.pendingPermissionCallbacks;
        ArrayList callbacks = new ArrayList(pending);
        pending.clear();
        for (Object each : callbacks) {
            ((Function1) each).invoke(Boolean.FALSE);
        }
    }
}
