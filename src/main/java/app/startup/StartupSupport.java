/*
 * Each array is four bytes long: the three ASCII digits of the version followed by a zero byte, so
 * every version signature has the same fixed length.
 */
package app.startup;

// Profile format versions written for each range of API levels (profileinstaller's
// ProfileVersion): 005 for 26, 009 for 27, 010 for 28 to 30, 015 for 31 and later.
public final class StartupSupport {
    public static final byte[] SIGNATURE_API26 = {'0', '0', '5', '\0'};
    public static final byte[] SIGNATURE_API27 = {'0', '0', '9', '\0'};
    public static final byte[] SIGNATURE_API28 = {'0', '1', '0', '\0'};
    public static final byte[] SIGNATURE_API31 = {'0', '1', '5', '\0'};
}
