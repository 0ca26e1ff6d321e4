/*
 * Sorts a URL into INSIDE, EXTERNAL or BLOCK relative to an origin host. classify trims the URL
 * and extracts the scheme and host with schemePattern. It lowercases both and strips trailing dots
 * from the host. It then decides from the scheme and whether the host equals the lowercased
 * origin.
 */
package app.auth;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;
import app.match.MatchState;
import app.text.Regex;
import kotlin.text.StringsKt;

import java.util.LinkedHashSet;
import java.util.Locale;

public abstract class UrlClassifier {
    /**
     * Group 1 is the scheme. Group 2 is the host after //, skipping any user@ part. It is either a
     * bracketed IPv6 literal or the text up to /, ?, # or a port colon.
     */
    public static final Regex schemePattern = new Regex("^([a-zA-Z][a-zA-Z0-9+.\\-]*):(?://(?:[^/?#@]*@)?(\\[[^\\]]*]|[^/?#:]*))?");
    // schemes that are always blocked, whatever the host
    public static final LinkedHashSet blockedSchemes;

    static {
        String[] schemes = {"javascript", "data", "blob", "about", "file", "content", "intent"};
        LinkedHashSet set = new LinkedHashSet(MapsKt.mapCapacity(7));
        for (int i = 0; i < 7; i++) {
            set.add(schemes[i]);
        }
        blockedSchemes = set;
    }

    public static NavigationDecision classify(String url, String originHost) {
        boolean sameHost = false;
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(originHost, "originHost");
        String trimmedUrl = StringsKt.trim(url).toString();
        MatchState matchResult = Regex.find$default(schemePattern, trimmedUrl);
        NavigationDecision navigationDecision = NavigationDecision.BLOCK;
        // A URL with no scheme at its start, such as a relative path or an empty string, gives
        // BLOCK.
        if (matchResult == null) {
            return navigationDecision;
        }
        String scheme = ((String) matchResult.getGroupValues().get(1)).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(scheme, "toLowerCase(...)");
        String rawHost = ((String) matchResult.getGroupValues().get(2)).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(rawHost, "toLowerCase(...)");
        // drop trailing dots from the host
        char[] dots = {'.'};
        int last = rawHost.length() - 1;
        CharSequence trimmedHost;
        trimmed: {
            if (last >= 0) {
                while (true) {
                    int previous = last - 1;
                    char charAt = rawHost.charAt(last);
                    int k = 0;
                    while (true) {
                        if (k >= 1) {
                            k = -1;
                            break;
                        }
                        if (charAt == dots[k]) {
                            break;
                        }
                        k++;
                    }
                    // k < 0 means the char at last is not a dot, so the host ends there. If every
                    // char is a dot, the host becomes empty. For example, "example.com.." gives
                    // "example.com".
                    if (k < 0) {
                        trimmedHost = rawHost.subSequence(0, last + 1);
                        break trimmed;
                    }
                    if (previous < 0) {
                        break;
                    }
                    last = previous;
                }
            }
            trimmedHost = "";
        }
        String host = trimmedHost.toString();
        if (host.length() > 0) {
            String origin = originHost.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(origin, "toLowerCase(...)");
            if (host.equals(origin)) {
                sameHost = true;
            }
        }
        // plain http to the origin host stays blocked
        if (!blockedSchemes.contains(scheme)) {
            if (scheme.equals("https") && sameHost) {
                navigationDecision = NavigationDecision.INSIDE;
            } else if (!scheme.equals("http") || !sameHost) {
                navigationDecision = NavigationDecision.EXTERNAL;
            }
        }
        return navigationDecision;
    }
}
