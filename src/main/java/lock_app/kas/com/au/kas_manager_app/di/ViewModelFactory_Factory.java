/*
 * Supplies ViewModelFactory objects through their no-argument constructor; the factory has no
 * dependencies and is shared as one static instance.
 */
package lock_app.kas.com.au.kas_manager_app.di;

import dagger.internal.Factory;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  @Override
  public ViewModelFactory get() {
    return provideInstance();
  }

  /**
   * Returns a fresh ViewModelFactory on each call; the single cached one in
   * DaggerInstanceComponent comes from its DoubleCheck wrapper, not from this method.
   */
  public static ViewModelFactory provideInstance() {
    return new ViewModelFactory();
  }

  public static ViewModelFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ViewModelFactory newViewModelFactory() {
    return new ViewModelFactory();
  }

  private static final class InstanceHolder {
    private static final ViewModelFactory_Factory INSTANCE = new ViewModelFactory_Factory();
  }
}
