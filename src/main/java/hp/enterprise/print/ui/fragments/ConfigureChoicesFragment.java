/*
 * Shows the configure menu. For each tapped row it asks the host, through IBaseActivity, to
 * replace the container with the matching settings fragment, named by a DashboardActivity
 * constant. It injects itself in onCreate, binds views in onCreateView, unbinds them in
 * onDestroyView and resets the action bar title on resume.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.activities.DashboardActivity;
import hp.enterprise.print.ui.interfaces.IBaseActivity;
import hp.enterprise.print.util.PermissionsManager;

import javax.inject.Inject;

/**
 * Configure menu of the dashboard: DNS server settings, Bluetooth low energy settings and the
 * managed printer list.
 */
public class ConfigureChoicesFragment extends TrackingFragment {
    @Inject
    PermissionsManager mPermissionsManager;

    /**
     * Set in onAttach from the host activity; the click handlers use it to switch fragments.
     */
    IBaseActivity mBaseActivity;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement IBaseActivity, otherwise this cast throws ClassCastException.
        mBaseActivity = (IBaseActivity) getActivity();
    }

    public ConfigureChoicesFragment() {
    }

    public static ConfigureChoicesFragment newInstance() {
        ConfigureChoicesFragment fragment = new ConfigureChoicesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection follows super.onCreate and needs the host to be a BaseActivity. BaseActivity
        // builds its component before its own super.onCreate, which is when restored fragments
        // reach this point.
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configure_choices, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar ab = ((BaseActivity) getActivity()).getSupportActionBar();
        // Set on each resume, not only at creation, so the title comes back after returning from a
        // pushed screen; a missing action bar is skipped.
        if (null != ab)
            ab.setTitle(R.string.jetadvantage_connect);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references, and the null reset makes a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.configure_discovery_server_info_tv)
    public void serverInfo() {
        // With BaseActivity as host, the name is both the fragment's tag and its back stack entry.
        mBaseActivity.moveToFragment(R.id.container, ServerInfoFragment.newInstance(), DashboardActivity.SERVER_NAME);
    }

    @OnClick(R.id.ble_settings_tv)
    public void configureBluetoothLowEnergy() {
        mBaseActivity.moveToFragment(R.id.container, BleSettingsFragment.newInstance(), DashboardActivity.CONFIGURE_BLE);
    }

    @OnClick(R.id.printer_list_tv)
    public void configureMPL() {
        mBaseActivity.moveToFragment(R.id.container, MplSettingsFragment.newInstance(), DashboardActivity.CONFIGURE_MPL);
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        return "/dashboard/configure/";
    }
}
