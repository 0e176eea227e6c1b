/*
 * Shows the dashboard with three navigation entries and a requirements section of up to three
 * prompts: install or enable the PSP, allow drawing over other apps, and grant the
 * Bluetooth-related location permission. On each resume it registers with the bus, posts a
 * plugin-status request and checks overlay and BLE state; the plugin reply arrives through the
 * subscriber method. Every prompt change goes through updateVisibility, which hides the section
 * when no prompt shows. Clicks start activities or swap fragments in the host's container.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.otto.Subscribe;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.TestPrintServicePluginRequestEvent;
import hp.enterprise.print.eventing.events.TestPrintServicePluginResponseEvent;
import hp.enterprise.print.ui.activities.ActivityPreCheck;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.activities.BlePermissionsActivity;
import hp.enterprise.print.ui.activities.PermissionsActivity;
import hp.enterprise.print.ui.custom.HelpContentResolver;
import hp.enterprise.print.ui.interfaces.IBaseActivity;
import hp.enterprise.print.util.PermissionsManager;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class DashboardFragment extends TrackingFragment {
    @BindView(R.id.enable_permission_bluetooth_tv) TextView mEnablePermissionBluetoothTv;
    @BindView(R.id.enable_permission_draw_over_tv) TextView mEnablePermissionDrawOverTv;
    @BindView(R.id.install_enable_psp_tv)          TextView mInstallEnablePSPTv;
    @BindView(R.id.requires_layout)                LinearLayout mRequiresLayout;
    @Inject                                        PermissionsManager mPermissionsManager;

    @Inject SharedPreferencesWrapper mSharedPrefs;

    /**
     * Set by the cast in onAttach; a host that does not implement IBaseActivity fails there with a
     * ClassCastException.
     */
    IBaseActivity mBaseActivity;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (IBaseActivity)getActivity();
    }

    /**
     * The bundle carries no arguments.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity)getActivity()).getActivityComponent().inject(this);
        // The injection above must run first because it sets mSharedPrefs; the onboarding flag is
        // written as true every time this fragment is created.
        mSharedPrefs.putBoolean(getContext(),"LAUNCH_PREFS","HAS_COMPLETED_ON_BOARDING", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_3_button, container, false);
        unbinder =  ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is nulled after unbinding because a second unbind throws; the null check also
        // covers a destroy with no prior bind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");
        // Registering before posting the request lets this fragment receive the response event
        // even if it is delivered during the post call.
        mBus.register(this);

        mBus.post(new TestPrintServicePluginRequestEvent());
        // The overlay check needs API 23 (M); below that, the draw-over prompt keeps whatever
        // visibility it already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                mEnablePermissionDrawOverTv.setVisibility(View.VISIBLE);
                updateVisibility();
            } else {
                mEnablePermissionDrawOverTv.setVisibility(View.GONE);
                updateVisibility();
            }
        }
        ArrayList<String> states=mPermissionsManager.getCurrentBleStates(getContext());
        // The Bluetooth prompt shows only when both strings are present: a list holding
        // BLE_SUPPORTED and LOCATION_PERMISSION_NOT_GRANTED shows it, while a list without
        // BLE_SUPPORTED hides it even if the permission is missing.
        if(states.contains("BLE_SUPPORTED") && states.contains("LOCATION_PERMISSION_NOT_GRANTED")){
            mEnablePermissionBluetoothTv.setVisibility(View.VISIBLE);
            updateVisibility();
        }
        else {
            mEnablePermissionBluetoothTv.setVisibility(View.GONE);
            updateVisibility();
        }
    }

    /**
     * Hides the section only when none of the three prompts is VISIBLE (INVISIBLE counts as
     * hidden). For example, PSP prompt GONE, draw-over GONE and Bluetooth VISIBLE leaves the
     * section shown.
     */
    private void updateVisibility(){
        if (mInstallEnablePSPTv.getVisibility() != View.VISIBLE && mEnablePermissionDrawOverTv.getVisibility() != View.VISIBLE && mEnablePermissionBluetoothTv.getVisibility() != View.VISIBLE)
           mRequiresLayout.setVisibility(View.GONE);
        else
            mRequiresLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Balances the register in onResume, so no response event reaches the fragment while it is
        // paused.
        mBus.unregister(this);
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        return "/dashboard/";
    }

    /**
     * Otto calls this on the posting thread. The prompt shows unless the PSP is installed, the PSP
     * is enabled and the print plugin is enabled; for example, installed and enabled but with the
     * plugin disabled still shows it.
     */
    @Subscribe
    public void handleTestPrintServicePluginResponseEvent(TestPrintServicePluginResponseEvent event) {
        Timber.d("handleTestPrintServicePluginResponse");

        //Check to see if we should enable the install/enable psp element.        
        if(!event.isPspInstalled() || !event.isPspEnabled() || !event.isPrintPluginEnabled()) {
            mInstallEnablePSPTv.setVisibility(View.VISIBLE);
            updateVisibility();
        } else {
            mInstallEnablePSPTv.setVisibility(View.GONE);
            updateVisibility();
        }
    }

    /**
     * Configure and help both pass a new fragment and a tag to the host's moveToFragment for
     * R.id.container.
     */
    @OnClick(R.id.configure_layout)
    public void configure() {
        mBaseActivity.moveToFragment(R.id.container, ConfigureChoicesFragment.newInstance(), "configure_choices");
    }

    @OnClick(R.id.how_to_layout)
    public void howTo() {
        startActivity(HelpContentResolver.getPrimaryAppHelpIntent(getContext()));

    }

    @OnClick(R.id.help_layout)
    public void help() {
        mBaseActivity.moveToFragment(R.id.container, HelpChoicesFragment.newInstance(), "help_choices");
    }

    @OnClick(R.id.install_enable_psp_tv)
    public void installEnable() {
        startActivity(new Intent(getContext(), ActivityPreCheck.class));
    }

    @OnClick(R.id.enable_permission_draw_over_tv)
    public void enablePermissionDrawOverApps() {
        startActivity(new Intent(getContext(), PermissionsActivity.class));
    }
    @OnClick(R.id.enable_permission_bluetooth_tv)
    public void enablePermissionBluetooth() {
        startActivity(new Intent(getContext(), BlePermissionsActivity.class).putExtra("SHOW_EXTENSION_UI_KEY", false));
    }
}
