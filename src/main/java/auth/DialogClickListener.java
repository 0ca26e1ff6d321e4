/*
 * Maps a dialog button to an action using only kind, and ignores dialog and which. Kind 0 sends
 * TRUE and kind 1 sends FALSE to an AuthCallback. Any other kind needs a MainActivity target and
 * requests the WRITE_EXTERNAL_STORAGE permission through its launcher.
 */
package auth;

import android.content.DialogInterface;

import ru.tortenix.app.MainActivity;

// Кнопки диалогов: вид 0 — согласие, вид 1 — отказ, иначе — запрос разрешения на запись.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Boolean bool = Boolean.TRUE;
                ((AuthCallback) this.target).invoke(bool);
                return;
            case 1:
                Boolean bool2 = Boolean.FALSE;
                ((AuthCallback) this.target).invoke(bool2);
                return;
            default:
                ((MainActivity) target).permissionLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                return;
        }
    }
}
