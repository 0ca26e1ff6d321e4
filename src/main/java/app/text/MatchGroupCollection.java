/*
 * List view over a match's groups, read live from the matcher held by MatchState.
 */
package app.text;

import kotlin.collections.AbstractList;
import app.match.MatchState;

/**
 * Коллекция групп результата сопоставления {@link MatchState}.
 *
 * По индексу возвращает соответствующую группу; несовпавшая группа даёт пустую строку.
 */
public final class MatchGroupCollection extends AbstractList {
    public final MatchState matchResult;

    public MatchGroupCollection(MatchState matchResult) {
        super();
        this.matchResult = matchResult;
    }

    @Override
    public final int getSize() {
        // Group 0 is the whole match, so a pattern with two capturing groups gives a size of 3.
        return this.matchResult.matcher.groupCount() + 1;
    }

    @Override
    public final boolean contains(Object element) {
        // Non-String arguments are answered without scanning, since every element is a String.
        if (!(element instanceof String)) {
            return false;
        }
        return super.contains((String) element);
    }

    @Override
    public final Object get(int i) {
        String group = this.matchResult.matcher.group(i);
        // An unmatched optional group gives "", so contains("") or indexOf("") can hit a group
        // that did not take part in the match.
        return group == null ? "" : group;
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof String)) {
            return -1;
        }
        return super.indexOf((String) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof String)) {
            return -1;
        }
        return super.lastIndexOf((String) element);
    }
}
