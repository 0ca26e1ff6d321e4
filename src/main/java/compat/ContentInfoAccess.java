/*
 * Getters for clip, flags and source, plus a conversion to the platform ContentInfo class.
 */
package compat;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Read access to a content-info value.
 */
public interface ContentInfoAccess {
    ClipData getClip();

    int getFlags();

    int getSource();

    ContentInfo toContentInfo();
}
