/*
 * Injects a PicassoWrapper into MplEntryRecyclerAdapter's protected field, taking the value from
 * the Provider passed to the constructor or to create. Each injection asks the provider again, so
 * whether adapters share one wrapper depends on how that provider is bound.
 */
package hp.enterprise.print.ui.fragments;

import dagger.MembersInjector;

import hp.enterprise.print.util.PicassoWrapper;

import javax.inject.Provider;

public final class MplEntryRecyclerAdapter_MembersInjector
    implements MembersInjector<MplEntryRecyclerAdapter> {
  private final Provider<PicassoWrapper> mPicassoWrapperProvider;

  public MplEntryRecyclerAdapter_MembersInjector(Provider<PicassoWrapper> mPicassoWrapperProvider) {
    assert mPicassoWrapperProvider != null;
    this.mPicassoWrapperProvider = mPicassoWrapperProvider;
  }

  public static MembersInjector<MplEntryRecyclerAdapter> create(
      Provider<PicassoWrapper> mPicassoWrapperProvider) {
    return new MplEntryRecyclerAdapter_MembersInjector(mPicassoWrapperProvider);
  }

  @Override
  public void injectMembers(MplEntryRecyclerAdapter instance) {
    // A null target fails with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
  }

  /**
   * Static form that sets the field on a given instance with no null check.
   */
  public static void injectMPicassoWrapper(
      MplEntryRecyclerAdapter instance, Provider<PicassoWrapper> mPicassoWrapperProvider) {
    instance.mPicassoWrapper = mPicassoWrapperProvider.get();
  }
}
