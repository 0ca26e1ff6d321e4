package model;

/**
 * Common base of the app's event and result values; adds no members.
 */
public abstract class Variant {
}
