package app.save;

import model.Variant;

/**
 * Common base of a finished save's result: FinalState or TempState.
 */
public abstract class SaveState extends Variant {
}
