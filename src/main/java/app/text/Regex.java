/*
 * Compiled pattern whose find helper returns a MatchState for the first match, or null when there
 * is none.
 */
package app.text;

import app.match.MatchState;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public final Pattern pattern;

    public Regex(String pattern) {
        // Pattern.compile throws PatternSyntaxException on invalid syntax, so a bad pattern fails
        // at construction.
        Pattern compile = Pattern.compile(pattern);
        this.pattern = compile;
    }

    public static MatchState find$default(Regex regex, String input) {
        Matcher matcher = regex.pattern.matcher(input);
        // The search starts at index 0 of the input.
        if (matcher.find(0)) {
            return new MatchState(matcher, input);
        }
        return null;
    }

    @Override
    public final String toString() {
        String pattern = this.pattern.toString();
        return pattern;
    }
}
