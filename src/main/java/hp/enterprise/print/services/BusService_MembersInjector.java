/*
 * Dagger members injector for BusService. It holds one Provider per injected field, and
 * injectMembers takes a value from each provider and writes it into the matching protected field.
 * create is a static factory for the constructor, and the per-field static methods set a single
 * field alone. Whether get() returns a new or a shared object depends on how each provider is
 * bound, which this class does not decide.
 */
package hp.enterprise.print.services;

import dagger.MembersInjector;

import hp.enterprise.print.ble.BleManager;
import hp.enterprise.print.eventing.DeadEventHandler;
import hp.enterprise.print.mpl.MplController;
import hp.enterprise.print.printer.PrinterManager;
import hp.enterprise.print.ui.controllers.OverlayController;
import hp.enterprise.print.util.Analytics;
import hp.enterprise.print.util.PSPChecker;

import javax.inject.Provider;

public final class BusService_MembersInjector implements MembersInjector<BusService> {
  private final Provider<PSPChecker> mPspCheckerProvider;
  private final Provider<DeadEventHandler> mDeadEventHandlerProvider;
  private final Provider<Analytics> mAnalyticsProvider;
  private final Provider<PrinterManager> mPrinterManagerProvider;
  private final Provider<PSPCallback> mPSPCallbackProvider;
  private final Provider<OverlayController> mOverlayControllerProvider;
  private final Provider<BleManager> mBleManagerProvider;
  private final Provider<MplController> mMplControllerProvider;

  /**
   * Each check is an assert, which only has effect when assertions are enabled; otherwise a null
   * provider is stored and fails with NullPointerException at its first get().
   */
  public BusService_MembersInjector(Provider<PSPChecker> mPspCheckerProvider, Provider<DeadEventHandler> mDeadEventHandlerProvider, Provider<Analytics> mAnalyticsProvider, Provider<PrinterManager> mPrinterManagerProvider, Provider<PSPCallback> mPSPCallbackProvider, Provider<OverlayController> mOverlayControllerProvider, Provider<BleManager> mBleManagerProvider, Provider<MplController> mMplControllerProvider) {  
    assert mPspCheckerProvider != null;
    this.mPspCheckerProvider = mPspCheckerProvider;
    assert mDeadEventHandlerProvider != null;
    this.mDeadEventHandlerProvider = mDeadEventHandlerProvider;
    assert mAnalyticsProvider != null;
    this.mAnalyticsProvider = mAnalyticsProvider;
    assert mPrinterManagerProvider != null;
    this.mPrinterManagerProvider = mPrinterManagerProvider;
    assert mPSPCallbackProvider != null;
    this.mPSPCallbackProvider = mPSPCallbackProvider;
    assert mOverlayControllerProvider != null;
    this.mOverlayControllerProvider = mOverlayControllerProvider;
    assert mBleManagerProvider != null;
    this.mBleManagerProvider = mBleManagerProvider;
    assert mMplControllerProvider != null;
    this.mMplControllerProvider = mMplControllerProvider;
  }

  /**
   * Forwards its arguments in the same order. All eight parameter types differ, so swapping two of
   * them would not compile.
   */
  public static MembersInjector<BusService> create(Provider<PSPChecker> mPspCheckerProvider, Provider<DeadEventHandler> mDeadEventHandlerProvider, Provider<Analytics> mAnalyticsProvider, Provider<PrinterManager> mPrinterManagerProvider, Provider<PSPCallback> mPSPCallbackProvider, Provider<OverlayController> mOverlayControllerProvider, Provider<BleManager> mBleManagerProvider, Provider<MplController> mMplControllerProvider) {  
      return new BusService_MembersInjector(mPspCheckerProvider, mDeadEventHandlerProvider, mAnalyticsProvider, mPrinterManagerProvider, mPSPCallbackProvider, mOverlayControllerProvider, mBleManagerProvider, mMplControllerProvider);
  }

  @Override
  public void injectMembers(BusService instance) {  
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned one at a time. If a provider throws, the fields already assigned keep
    // their values and the later ones stay unset.
    instance.mPspChecker = mPspCheckerProvider.get();
    instance.mDeadEventHandler = mDeadEventHandlerProvider.get();
    instance.mAnalytics = mAnalyticsProvider.get();
    instance.mPrinterManager = mPrinterManagerProvider.get();
    instance.mPSPCallback = mPSPCallbackProvider.get();
    instance.mOverlayController = mOverlayControllerProvider.get();
    instance.mBleManager = mBleManagerProvider.get();
    instance.mMplController = mMplControllerProvider.get();
  }

  /**
   * These static injectors skip the null check, so a null instance throws NullPointerException at
   * the assignment instead of the explicit message above.
   */
  public static void injectMPspChecker(BusService instance, Provider<PSPChecker> mPspCheckerProvider) {
    instance.mPspChecker = mPspCheckerProvider.get();
  }

  public static void injectMDeadEventHandler(BusService instance, Provider<DeadEventHandler> mDeadEventHandlerProvider) {
    instance.mDeadEventHandler = mDeadEventHandlerProvider.get();
  }

  public static void injectMAnalytics(BusService instance, Provider<Analytics> mAnalyticsProvider) {
    instance.mAnalytics = mAnalyticsProvider.get();
  }

  public static void injectMPrinterManager(BusService instance, Provider<PrinterManager> mPrinterManagerProvider) {
    instance.mPrinterManager = mPrinterManagerProvider.get();
  }

  public static void injectMPSPCallback(BusService instance, Provider<PSPCallback> mPSPCallbackProvider) {
    instance.mPSPCallback = mPSPCallbackProvider.get();
  }

  public static void injectMOverlayController(BusService instance, Provider<OverlayController> mOverlayControllerProvider) {
    instance.mOverlayController = mOverlayControllerProvider.get();
  }

  public static void injectMBleManager(BusService instance, Provider<BleManager> mBleManagerProvider) {
    instance.mBleManager = mBleManagerProvider.get();
  }

  public static void injectMMplController(BusService instance, Provider<MplController> mMplControllerProvider) {
    instance.mMplController = mMplControllerProvider.get();
  }
}
