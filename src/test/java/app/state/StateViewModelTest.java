/*
 * Fills the first slot of the model's entries by hand and sets size to match, then checks that
 * onCleared resets size to zero and nulls the slot.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Clearing the view model releases its entries. */
public class StateViewModelTest {
    @Test
    public void clearingReleasesEveryEntry() {
        StateViewModel model = new StateViewModel();
        model.entries.values[0] = new Object();
        model.entries.size = 1;
        model.onCleared();
        assertEquals(0, model.entries.size);
        assertNull(model.entries.values[0]);
    }
}
