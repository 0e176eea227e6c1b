/*
 * Wires dependencies into the app's activities and fragments. The Builder collects an
 * ActivityModule and an ApplicationComponent, and build checks that both are present. The
 * constructor then runs initialize once to create every provider and members injector. The bus,
 * preferences, permissions manager, async callback, Bluetooth wrapper and both rotation containers
 * are fetched on demand from the ApplicationComponent. The Context comes from the ActivityModule
 * and is cached. Each inject method hands its target to the matching injector, which sets the
 * target's injected members from those providers.
 */
package hp.enterprise.print.dagger;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import hp.enterprise.print.ble.BluetoothAdapterWrapper;
import hp.enterprise.print.ui.activities.ActivityPreCheck;
import hp.enterprise.print.ui.activities.ActivityPreCheck_MembersInjector;
import hp.enterprise.print.ui.activities.BlePermissionsActivity;
import hp.enterprise.print.ui.activities.BlePermissionsActivity_MembersInjector;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.activities.EulaActivity;
import hp.enterprise.print.ui.activities.HelpActivity;
import hp.enterprise.print.ui.activities.HelpActivity_MembersInjector;
import hp.enterprise.print.ui.activities.LaunchActivity;
import hp.enterprise.print.ui.activities.LaunchActivity_MembersInjector;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.activities.MplQrCodeActivity_MembersInjector;
import hp.enterprise.print.ui.activities.MplShareActivity;
import hp.enterprise.print.ui.activities.MplShareActivity_MembersInjector;
import hp.enterprise.print.ui.activities.PrintActivity;
import hp.enterprise.print.ui.activities.PrintActivity_MembersInjector;
import hp.enterprise.print.ui.activities.rotationcontainer.QrRotationContainer;
import hp.enterprise.print.ui.activities.rotationcontainer.ShareRotationContainer;
import hp.enterprise.print.ui.fragments.BleSettingsFragment;
import hp.enterprise.print.ui.fragments.BleSettingsFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.ConfigureChoicesFragment;
import hp.enterprise.print.ui.fragments.ConfigureChoicesFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.DashboardFragment;
import hp.enterprise.print.ui.fragments.DashboardFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.EulaFragment;
import hp.enterprise.print.ui.fragments.EulaFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.HelpChoicesFragment;
import hp.enterprise.print.ui.fragments.HelpChoicesFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.HelpContentFragment;
import hp.enterprise.print.ui.fragments.MplSettingsFragment;
import hp.enterprise.print.ui.fragments.MplSettingsFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.PermissionsFragment;
import hp.enterprise.print.ui.fragments.PermissionsFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.PrivacyFragment;
import hp.enterprise.print.ui.fragments.PrivacyFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.PsPEnableFragment;
import hp.enterprise.print.ui.fragments.PsPEnableFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.PspInstallFragment;
import hp.enterprise.print.ui.fragments.PspInstallFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.RestrictionsFragment;
import hp.enterprise.print.ui.fragments.RestrictionsFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.ServerInfoFragment;
import hp.enterprise.print.ui.fragments.ServerInfoFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.TermsFragment;
import hp.enterprise.print.ui.fragments.TermsFragment_MembersInjector;
import hp.enterprise.print.ui.fragments.TroubleFragment;
import hp.enterprise.print.ui.fragments.TroubleFragment_MembersInjector;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.PicassoWrapper;
import hp.enterprise.print.util.PicassoWrapper_Factory;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.WifiBroadcastReceiver;
import hp.enterprise.print.util.WifiBroadcastReceiver_Factory;

import javax.inject.Provider;

/**
 * Instances can only come from Builder.build, because the constructor is private.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Forwards to ApplicationComponent.bus(), so this component hands out whatever bus the
   * application component supplies rather than one of its own.
   */
  private Provider<Bus> busProvider;
  private Provider<SharedPreferencesWrapper> sharedPreferencesWrapperProvider;
  /**
   * Each members injector is built once in initialize and reused for every inject call of its
   * type. Each is given providers rather than ready values.
   */
  private MembersInjector<TermsFragment> termsFragmentMembersInjector;
  private MembersInjector<PrivacyFragment> privacyFragmentMembersInjector;
  private MembersInjector<PermissionsFragment> permissionsFragmentMembersInjector;
  private Provider<PermissionsManager> permissionsManagerProvider;
  private MembersInjector<DashboardFragment> dashboardFragmentMembersInjector;
  private MembersInjector<PsPEnableFragment> psPEnableFragmentMembersInjector;
  private MembersInjector<PspInstallFragment> pspInstallFragmentMembersInjector;
  private Provider<AsyncCallback> asyncCallbackProvider;
  private Provider<WifiBroadcastReceiver> wifiBroadcastReceiverProvider;
  private MembersInjector<TroubleFragment> troubleFragmentMembersInjector;
  private MembersInjector<ServerInfoFragment> serverInfoFragmentMembersInjector;
  private MembersInjector<EulaFragment> eulaFragmentMembersInjector;
  private MembersInjector<HelpChoicesFragment> helpChoicesFragmentMembersInjector;
  private MembersInjector<RestrictionsFragment> restrictionsFragmentMembersInjector;
  private Provider<BluetoothAdapterWrapper> bluetoothAdapterWrapperProvider;
  private MembersInjector<BleSettingsFragment> bleSettingsFragmentMembersInjector;
  private MembersInjector<ConfigureChoicesFragment> configureChoicesFragmentMembersInjector;
  private MembersInjector<MplSettingsFragment> mplSettingsFragmentMembersInjector;
  /**
   * This is the only provider here wrapped in DoubleCheck, so one Context serves the component's
   * whole life.
   */
  private Provider<Context> provideContextProvider;
  private MembersInjector<LaunchActivity> launchActivityMembersInjector;
  private MembersInjector<ActivityPreCheck> activityPreCheckMembersInjector;
  private MembersInjector<HelpActivity> helpActivityMembersInjector;
  private MembersInjector<PrintActivity> printActivityMembersInjector;
  private MembersInjector<BlePermissionsActivity> blePermissionsActivityMembersInjector;
  /**
   * Built on the cached Context provider and not wrapped in DoubleCheck here.
   */
  private Provider<PicassoWrapper> picassoWrapperProvider;
  private Provider<QrRotationContainer> getQrRotationContainerProvider;
  private MembersInjector<MplQrCodeActivity> mplQrCodeActivityMembersInjector;
  private Provider<ShareRotationContainer> getShareRotationContainerProvider;
  private MembersInjector<MplShareActivity> mplShareActivityMembersInjector;

  /**
   * Relies on build having already checked both builder values. The assert fires only with
   * assertions enabled.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * To create a component, set both dependencies on the returned builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Suppresses unchecked warnings for the generic provider and injector assignments in this
   * method.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters throughout this method. Each create call reads the provider fields as they are
    // at that moment, so a provider must be assigned before any injector or factory that takes it,
    // or null is passed in. Every injector built here takes the bus provider, and most also take
    // the preferences provider, so those two come first.
    this.busProvider =
        new Factory<Bus>() {
          // The application component is copied out of the builder into this anonymous factory.
          // The factory therefore no longer needs the builder, and later changes to the builder do
          // not reach it.
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public Bus get() {
            // Calls the application component on every get, with no caching at this level. A null
            // result throws NullPointerException with this message.
            return Preconditions.checkNotNull(
                applicationComponent.bus(), "Cannot return null from a non-@Nullable component method");
          }
        };
    // Same forwarding pattern as the bus provider, here for the shared preferences wrapper.
    this.sharedPreferencesWrapperProvider =
        new Factory<SharedPreferencesWrapper>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public SharedPreferencesWrapper get() {
            return Preconditions.checkNotNull(
                applicationComponent.sharedPreferencesWrapper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.termsFragmentMembersInjector =
        TermsFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    this.privacyFragmentMembersInjector =
        PrivacyFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    // The permissions fragment receives only the bus.
    this.permissionsFragmentMembersInjector =
        PermissionsFragment_MembersInjector.create(busProvider);
    // Must be assigned before the dashboard, BLE settings, configure choices and BLE permissions
    // injectors, since all four take it.
    this.permissionsManagerProvider =
        new Factory<PermissionsManager>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public PermissionsManager get() {
            return Preconditions.checkNotNull(
                applicationComponent.permissionsManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.dashboardFragmentMembersInjector =
        DashboardFragment_MembersInjector.create(
            busProvider, sharedPreferencesWrapperProvider, permissionsManagerProvider);
    this.psPEnableFragmentMembersInjector =
        PsPEnableFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    this.pspInstallFragmentMembersInjector =
        PspInstallFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    // Used only by the trouble fragment injector below.
    this.asyncCallbackProvider =
        new Factory<AsyncCallback>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public AsyncCallback get() {
            return Preconditions.checkNotNull(
                applicationComponent.asyncCallback(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Unlike the forwarded providers, WifiBroadcastReceiver comes from its own factory. It is
    // given a no-op members injector, so no members are injected into it.
    this.wifiBroadcastReceiverProvider =
        WifiBroadcastReceiver_Factory.create(
            MembersInjectors.<WifiBroadcastReceiver>noOp());
    // Needs the async callback and Wi-Fi receiver providers, so both assignments above must stay
    // ahead of this one.
    this.troubleFragmentMembersInjector =
        TroubleFragment_MembersInjector.create(
            busProvider,
            sharedPreferencesWrapperProvider,
            asyncCallbackProvider,
            wifiBroadcastReceiverProvider);
    this.serverInfoFragmentMembersInjector =
        ServerInfoFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    this.eulaFragmentMembersInjector =
        EulaFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    this.helpChoicesFragmentMembersInjector =
        HelpChoicesFragment_MembersInjector.create(busProvider);
    this.restrictionsFragmentMembersInjector =
        RestrictionsFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    // Used only by the BLE settings fragment injector.
    this.bluetoothAdapterWrapperProvider =
        new Factory<BluetoothAdapterWrapper>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public BluetoothAdapterWrapper get() {
            return Preconditions.checkNotNull(
                applicationComponent.bluetoothAdapterWrapper(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.bleSettingsFragmentMembersInjector =
        BleSettingsFragment_MembersInjector.create(
            busProvider,
            sharedPreferencesWrapperProvider,
            permissionsManagerProvider,
            bluetoothAdapterWrapperProvider);
    this.configureChoicesFragmentMembersInjector =
        ConfigureChoicesFragment_MembersInjector.create(busProvider, permissionsManagerProvider);
    this.mplSettingsFragmentMembersInjector =
        MplSettingsFragment_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    // The ActivityModule supplies the Context. DoubleCheck caches the first result, so context()
    // and the Picasso wrapper factory both see that one instance.
    this.provideContextProvider =
        DoubleCheck.provider(ActivityModule_ProvideContextFactory.create(builder.activityModule));
    // Preferences come first, then bus, to match this injector's create signature. The provider
    // types differ, so swapping them would not compile.
    this.launchActivityMembersInjector =
        LaunchActivity_MembersInjector.create(sharedPreferencesWrapperProvider, busProvider);
    this.activityPreCheckMembersInjector = ActivityPreCheck_MembersInjector.create(busProvider);
    this.helpActivityMembersInjector =
        HelpActivity_MembersInjector.create(busProvider, sharedPreferencesWrapperProvider);
    this.printActivityMembersInjector = PrintActivity_MembersInjector.create(busProvider);
    this.blePermissionsActivityMembersInjector =
        BlePermissionsActivity_MembersInjector.create(
            sharedPreferencesWrapperProvider, busProvider, permissionsManagerProvider);
    // Reads provideContextProvider, so this must stay after that field is assigned.
    this.picassoWrapperProvider =
        PicassoWrapper_Factory.create(provideContextProvider);
    // Fetched from the application component on each get. Only the QR code activity injector uses
    // it.
    this.getQrRotationContainerProvider =
        new Factory<QrRotationContainer>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public QrRotationContainer get() {
            return Preconditions.checkNotNull(
                applicationComponent.getQrRotationContainer(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // Takes the Picasso wrapper and QR container providers, so both must already be set.
    this.mplQrCodeActivityMembersInjector =
        MplQrCodeActivity_MembersInjector.create(
            busProvider,
            sharedPreferencesWrapperProvider,
            picassoWrapperProvider,
            getQrRotationContainerProvider);
    // Counterpart of the QR container provider, used only by the share activity injector.
    this.getShareRotationContainerProvider =
        new Factory<ShareRotationContainer>() {
          private final ApplicationComponent applicationComponent = builder.applicationComponent;

          @Override
          public ShareRotationContainer get() {
            return Preconditions.checkNotNull(
                applicationComponent.getShareRotationContainer(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.mplShareActivityMembersInjector =
        MplShareActivity_MembersInjector.create(
            busProvider,
            sharedPreferencesWrapperProvider,
            picassoWrapperProvider,
            getShareRotationContainerProvider);
  }

  /**
   * Each inject method passes its target to the injector built in initialize. That one injector is
   * shared across all calls for the type.
   */
  @Override
  public void inject(TermsFragment termsFragment) {
    termsFragmentMembersInjector.injectMembers(termsFragment);
  }

  @Override
  public void inject(PrivacyFragment privacyFragment) {
    privacyFragmentMembersInjector.injectMembers(privacyFragment);
  }

  @Override
  public void inject(PermissionsFragment permissionsFragment) {
    permissionsFragmentMembersInjector.injectMembers(permissionsFragment);
  }

  @Override
  public void inject(DashboardFragment dashboardFragment) {
    dashboardFragmentMembersInjector.injectMembers(dashboardFragment);
  }

  @Override
  public void inject(PsPEnableFragment psPEnableFragment) {
    psPEnableFragmentMembersInjector.injectMembers(psPEnableFragment);
  }

  @Override
  public void inject(PspInstallFragment pspInstallFragment) {
    pspInstallFragmentMembersInjector.injectMembers(pspInstallFragment);
  }

  @Override
  public void inject(TroubleFragment troubleFragment) {
    troubleFragmentMembersInjector.injectMembers(troubleFragment);
  }

  @Override
  public void inject(ServerInfoFragment serverInfoFragment) {
    serverInfoFragmentMembersInjector.injectMembers(serverInfoFragment);
  }

  @Override
  public void inject(EulaFragment eulaFragment) {
    eulaFragmentMembersInjector.injectMembers(eulaFragment);
  }

  @Override
  public void inject(HelpChoicesFragment helpChoicesFragment) {
    helpChoicesFragmentMembersInjector.injectMembers(helpChoicesFragment);
  }

  /**
   * HelpContentFragment gets a fresh no-op injector, so this call sets nothing on the fragment.
   */
  @Override
  public void inject(HelpContentFragment helpContentFragment) {
    MembersInjectors.<HelpContentFragment>noOp().injectMembers(helpContentFragment);
  }

  @Override
  public void inject(RestrictionsFragment restrictionsFragment) {
    restrictionsFragmentMembersInjector.injectMembers(restrictionsFragment);
  }

  @Override
  public void inject(BleSettingsFragment bleSettingsFragment) {
    bleSettingsFragmentMembersInjector.injectMembers(bleSettingsFragment);
  }

  @Override
  public void inject(ConfigureChoicesFragment configureChoicesFragment) {
    configureChoicesFragmentMembersInjector.injectMembers(configureChoicesFragment);
  }

  @Override
  public void inject(MplSettingsFragment mplSettingsFragment) {
    mplSettingsFragmentMembersInjector.injectMembers(mplSettingsFragment);
  }

  /**
   * Returns the DoubleCheck-cached Context, so repeated calls give the same object.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public void inject(LaunchActivity launchActivity) {
    launchActivityMembersInjector.injectMembers(launchActivity);
  }

  @Override
  public void inject(EulaActivity eulaActivity) {
    // No-op like the help content case: nothing is set on the activity.
    MembersInjectors.<EulaActivity>noOp().injectMembers(eulaActivity);
  }

  @Override
  public void inject(DashboardActivity dashboardActivity) {
    // Also a no-op, leaving the dashboard activity unchanged.
    MembersInjectors.<DashboardActivity>noOp().injectMembers(dashboardActivity);
  }

  @Override
  public void inject(ActivityPreCheck activityPreCheck) {
    activityPreCheckMembersInjector.injectMembers(activityPreCheck);
  }

  @Override
  public void inject(HelpActivity helpActivity) {
    helpActivityMembersInjector.injectMembers(helpActivity);
  }

  @Override
  public void inject(PrintActivity printActivity) {
    printActivityMembersInjector.injectMembers(printActivity);
  }

  @Override
  public void inject(BlePermissionsActivity blePermissionsActivity) {
    blePermissionsActivityMembersInjector.injectMembers(blePermissionsActivity);
  }

  @Override
  public void inject(MplQrCodeActivity mplQrCodeActivity) {
    mplQrCodeActivityMembersInjector.injectMembers(mplQrCodeActivity);
  }

  @Override
  public void inject(MplShareActivity mplShareActivity) {
    mplShareActivityMembersInjector.injectMembers(mplShareActivity);
  }

  /**
   * Collects the two required inputs. Its private constructor forces callers through
   * DaggerActivityComponent.builder().
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Both inputs are checked here rather than in the setters, so a missing one is reported by
     * name.
     */
    public ActivityComponent build() {
      // For example, calling build after setting only applicationComponent throws
      // IllegalStateException whose message starts with ActivityModule's canonical name.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException. Calling it again replaces the earlier
     * module. Returns the builder so calls can be chained.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same rules as activityModule: null is rejected immediately and a second call overwrites the
     * first.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
