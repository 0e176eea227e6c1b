/*
 * Dagger factory for AsyncCallback that creates a new instance on each get call.
 */
package hp.enterprise.print.util;

import dagger.internal.Factory;

public final class AsyncCallback_Factory implements Factory<AsyncCallback> {
  /**
   * Shared stateless factory returned by every create call.
   */
  private static final AsyncCallback_Factory INSTANCE = new AsyncCallback_Factory();

  @Override
  public AsyncCallback get() {
    return new AsyncCallback();
  }

  public static Factory<AsyncCallback> create() {
    return INSTANCE;
  }
}
