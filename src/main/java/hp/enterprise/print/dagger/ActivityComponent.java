/*
 * Declares the per-activity injection graph that fills the injectable members of activities and
 * fragments. Because it depends on ApplicationComponent, it can use only the bindings that
 * component exposes through its provision methods, plus whatever ActivityModule binds. A type an
 * activity needs from the application graph must therefore also get a provision method in
 * ApplicationComponent. Dagger picks an inject overload by the argument's static type, so each
 * object must be passed as its own declared class.
 */
package hp.enterprise.print.dagger;

import android.content.Context;

import dagger.Component;

import hp.enterprise.print.ui.activities.ActivityPreCheck;
import hp.enterprise.print.ui.activities.BlePermissionsActivity;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.activities.EulaActivity;
import hp.enterprise.print.ui.activities.HelpActivity;
import hp.enterprise.print.ui.activities.LaunchActivity;
import hp.enterprise.print.ui.activities.MplQrCodeActivity;
import hp.enterprise.print.ui.activities.MplShareActivity;
import hp.enterprise.print.ui.activities.PrintActivity;
import hp.enterprise.print.ui.fragments.BleSettingsFragment;
import hp.enterprise.print.ui.fragments.ConfigureChoicesFragment;
import hp.enterprise.print.ui.fragments.DashboardFragment;
import hp.enterprise.print.ui.fragments.EulaFragment;
import hp.enterprise.print.ui.fragments.HelpChoicesFragment;
import hp.enterprise.print.ui.fragments.HelpContentFragment;
import hp.enterprise.print.ui.fragments.MplSettingsFragment;
import hp.enterprise.print.ui.fragments.PermissionsFragment;
import hp.enterprise.print.ui.fragments.PrivacyFragment;
import hp.enterprise.print.ui.fragments.PsPEnableFragment;
import hp.enterprise.print.ui.fragments.PspInstallFragment;
import hp.enterprise.print.ui.fragments.RestrictionsFragment;
import hp.enterprise.print.ui.fragments.ServerInfoFragment;
import hp.enterprise.print.ui.fragments.TermsFragment;
import hp.enterprise.print.ui.fragments.TroubleFragment;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * ApplicationComponent exposes no Context, so this Context must be bound within this
     * component's own modules.
     */
    Context context();

    //region Activities
    // <editor-fold desc="Activities">

    void inject(DashboardActivity dashboardActivity);

    /**
     * Members injection fills only the fields of the declared parameter class and its
     * superclasses, so each new injectable activity needs its own overload here.
     */
    void inject( EulaActivity eulaActivity );

    /**
     * MplQrCodeActivity also has an inject overload on ApplicationComponent; only this one gives
     * it access to activity-scoped bindings.
     */
    void inject(MplQrCodeActivity mplQrCodeActivity );

    void inject(ActivityPreCheck activityPreCheck);

    void inject(BlePermissionsActivity blePermissionsActivity);

    void inject(MplShareActivity mplShareActivity);

    void inject( HelpActivity helpActivity );

    void inject( LaunchActivity launchActivity );

    void inject( PrintActivity printActivity);


    // </editor-fold>
    //endregion

    //region Fragments
    // <editor-fold desc="Fragments">

    void inject(HelpContentFragment helpContentFragment);
    /**
     * Fragments follow the same rule as activities: one overload per concrete class, or their
     * subclass fields stay null.
     */
    void inject( HelpChoicesFragment helpChoicesFragment );

    void inject( MplSettingsFragment mplSettingsFragment );

    void inject( DashboardFragment dashboardFragment );

    void inject( TroubleFragment troubleFragment);

    void inject( PspInstallFragment pspInstallFragment);

    void inject(EulaFragment eulaFragment);

    void inject(TermsFragment termsFragment);

    void inject(PrivacyFragment privacyFragment);

    void inject(PermissionsFragment permissionsFragment);

    void inject(RestrictionsFragment restrictionsFragment);

    void inject(ServerInfoFragment serverInfoFragment);

    void inject(ConfigureChoicesFragment configureChoicesFragment);

    void inject(BleSettingsFragment bleSettingsFragment);

    void inject(PsPEnableFragment psPEnableFragment);


    // </editor-fold>
    //endregion
}
