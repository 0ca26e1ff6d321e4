/*
 * ViewModel that keeps a sparse array of entries and, when cleared, drops its references to them
 * and resets the count to zero.
 */
package app.state;

import androidx.lifecycle.ViewModel;

import app.collection.SparseObjectArray;

public class StateViewModel extends ViewModel {

  public static final StateFactory FACTORY = new StateFactory(0);

  public StateViewModel() {
  }

  public final SparseObjectArray entries = new SparseObjectArray();

  /**
   * Releases every entry and leaves the collection empty.
   */
  @Override
  public final void onCleared() {
    SparseObjectArray entries = this.entries;
    int size = entries.size;
    // Only the first size slots are nulled; the backing array keeps its capacity.
    Object[] values = entries.values;
    for (int i = 0; i < size; i++) {
      values[i] = null;
    }
    entries.size = 0;
  }
}
