/*
 * create returns a new StateViewModel on every call, cast unchecked to the requested type.
 * ViewModelProvider keeps the models it gets, so the factory runs once per store and key.
 */
package app.state;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

// Factory of StateViewModel for ViewModelProvider (the loader view model's factory).
public final class StateFactory implements ViewModelProvider.Factory {
  public final int kind;

  public StateFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    return (T) new StateViewModel();
  }
}
