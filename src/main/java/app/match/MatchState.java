/*
 * Keeps the Matcher and its input together after a match so groups can be read later.
 * getGroupValues builds a new MatchGroupCollection over this state on every call rather than
 * caching one.
 */
package app.match;

import app.text.MatchGroupCollection;

import java.util.List;
import java.util.regex.Matcher;

/**
 * One successful match of an app.text.Regex: the matcher and the input it ran on.
 */
public final class MatchState {
    public final Matcher matcher;
    public final String input;

    public MatchState(Matcher matcher, String input) {
        this.matcher = matcher;
        this.input = input;
    }

    /**
     * The group values by index; a group that took no part in the match is an empty string.
     */
    public final List getGroupValues() {
        return new MatchGroupCollection(this);
    }
}
