/*
 * Holds no data itself; every read goes through the final access it was built with.
 */
package compat;

/**
 * A content-info value, read through its access.
 */
public final class ContentInfoCompat {
    public final ContentInfoAccess access;

    public ContentInfoCompat(ContentInfoAccess access) {
        this.access = access;
    }
}
