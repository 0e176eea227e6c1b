/*
 * Supplies MplServiceParser instances for Dagger. One shared stateless factory is reused, and each
 * get() constructs a new parser.
 */
package hp.enterprise.print.mpl;

import dagger.internal.Factory;

public final class MplServiceParser_Factory implements Factory<MplServiceParser> {
  private static final MplServiceParser_Factory INSTANCE = new MplServiceParser_Factory();

  @Override
  public MplServiceParser get() {
    return new MplServiceParser();
  }

  public static Factory<MplServiceParser> create() {
    return INSTANCE;
  }
}
