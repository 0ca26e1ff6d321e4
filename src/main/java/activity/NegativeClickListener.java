/*
 * Routing the negative button through cancel means declining and cancelling reach the same cancel
 * listener.
 */
package activity;

import android.content.DialogInterface;

/**
 * A dialog's negative button: cancels the dialog, so its cancel listener answers.
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
