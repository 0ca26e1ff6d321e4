/*
 * Reuses ActivityResultHandler's kind-1 branch, so a refusal from the dialog empties the
 * activity's pending permission list and answers every queued callback exactly as a denied system
 * prompt would.
 */
package activity;

import android.content.DialogInterface;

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
        // The same hand-out as a system answer, with the answer false.
        new ActivityResultHandler(this.activity, 1).onActivityResult(Boolean.FALSE);
    }
}
