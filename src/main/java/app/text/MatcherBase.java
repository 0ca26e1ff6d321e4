package app.text;

import model.Variant;

/**
 * Abstract with no members of its own; everything comes from Variant.
 */
public abstract class MatcherBase extends Variant {
}
