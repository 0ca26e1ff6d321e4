package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * STAND-IN for the system download provider's media_type column (test class path only):
 * Robolectric's DownloadManager keeps requests but its cursor has no such column, so
 * getMimeTypeForDownloadedFile answers here with the MIME type the request was given.
 */
@Implements(DownloadManager.class)
public class DownloadProviderShadow extends ShadowDownloadManager {
    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
        DownloadManager.Request request = getRequest(id);
        CharSequence mimeType = request == null ? null : shadowOf(request).getMimeType();
        return mimeType == null ? null : mimeType.toString();
    }
}
