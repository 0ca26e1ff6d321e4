package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.chromium.support_lib_glue.SupportLibReflectionUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.tortenix.app.MainActivity;

/**
 * The README's start command (test class path only, run by name): starts MainActivity under
 * Robolectric as Android starts it, lets the glue stand-in play the page with the messages in the
 * file named by -Dpage (one JSON message per line; none: {"t":"hello"}), and prints the URL the
 * WebView loaded, every message the app posts back, and the toasts, snackbars and dialogs shown.
 * The keystore stand-in is registered first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        String page = System.getProperty("page", "");
        List<String> messages = page.isEmpty() ? Collections.singletonList("{\"t\":\"hello\"}") : Files.readAllLines(Paths.get(page));
        AndroidKeyStore.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        List<Object> seen = new ArrayList<>();
        for (String message : messages) {
            if (message.trim().isEmpty()) {
                continue;
            }
            System.out.println("page: " + message);
            // Every message comes from one fixed origin as the main frame, and one reply proxy
            // serves them all, since newPage is never called here.
            SupportLibReflectionUtil.post(message, "https://ui.app.example", true);
            activity.downloads.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
            for (String reply : SupportLibReflectionUtil.replies) {
                System.out.println("app: " + reply);
            }
            SupportLibReflectionUtil.replies.clear();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && !seen.contains(toast)) {
                seen.add(toast);
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!seen.contains(dialog)) {
                    seen.add(dialog);
                    System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
                }
            }
            printSnackbars(activity.findViewById(android.R.id.content), seen);
        }
    }

    private static void printSnackbars(View view, List<Object> seen) {
        if (view instanceof Snackbar.SnackbarLayout) {
            if (!seen.contains(view)) {
                seen.add(view);
                System.out.println("snackbar: " + texts(view));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printSnackbars(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? "[" + text + "]" : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
