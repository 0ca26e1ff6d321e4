/*
 * The setters return nothing, so each is called as its own statement before build produces the
 * ContentInfoCompat.
 */
package compat;

import android.net.Uri;
import android.os.Bundle;

/**
 * Builds a content-info value.
 */
public interface ContentInfoBuilder {
    ContentInfoCompat build();

    void setExtras(Bundle bundle);

    void setFlags(int flags);

    void setLinkUri(Uri uri);
}
