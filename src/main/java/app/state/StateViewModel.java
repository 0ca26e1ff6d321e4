package app.state;

import androidx.lifecycle.ViewModel;

import app.collection.SparseObjectArray;

public class StateViewModel extends ViewModel {

  public static final StateFactory FACTORY = new StateFactory(0);

  public StateViewModel() {
  }

  /**
   * Entries of this view model, cleared in onCleared.
   */
  public final SparseObjectArray entries = new SparseObjectArray();

  /**
   * Clearing runs only on an empty collection; a non-empty one throws ClassCastException before
   * the loop.
   */
  @Override
  public final void onCleared() {
    SparseObjectArray entries = this.entries;
    int size = entries.size;
    if (size > 0) {
      // Элементы непустой коллекции не приводятся к ожидаемому типу.
      entries.values[0].getClass();
      throw new ClassCastException();
    }
    Object[] values = entries.values;
    for (int i = 0; i < size; i++) {
      values[i] = null;
    }
    entries.size = 0;
  }
}
