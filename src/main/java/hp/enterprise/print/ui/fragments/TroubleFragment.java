/*
 * Shows troubleshooting options and the current Wi-Fi network. While resumed, it registers itself
 * with the injected WifiBroadcastReceiver, whose callbacks update the network label, and it
 * unregisters on pause. Option clicks open the system Wi-Fi settings, move to ServerInfoFragment
 * through the host activity, or go back. TrackingFragment reports the screen on start.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.eventing.events.DataScreenRequestEvent;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.ui.interfaces.IBaseActivity;
import hp.enterprise.print.ui.interfaces.IWifiChangedListener;
import hp.enterprise.print.util.AsyncCallback;
import hp.enterprise.print.util.SharedPreferencesWrapper;
import hp.enterprise.print.util.WifiBroadcastReceiver;

import javax.inject.Inject;

public class TroubleFragment extends TrackingFragment implements IWifiChangedListener {
    @Inject
    AsyncCallback mAsyncCallback;

    @Inject
    SharedPreferencesWrapper mSharedPrefs;

    @Inject
    WifiBroadcastReceiver mWifiBroadcastReceiver;

    IBaseActivity mBaseActivity;

    @BindView(R.id.network_connect_tv)
    protected TextView mNetworkTv;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement IBaseActivity.
        mBaseActivity = (IBaseActivity)getActivity();
    }

    public TroubleFragment() {
    }

    public static TroubleFragment newInstance() {
        TroubleFragment fragment = new TroubleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity)getActivity()).getActivityComponent().inject(this);
        // The fragment is retained across configuration changes; the view is rebuilt and rebound
        // in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trouble, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar ab = ((BaseActivity)getActivity()).getSupportActionBar();
        if (null != ab)
            ab.setTitle(R.string.jetadvantage_connect);
        // Paired with the unregister in onPause, so the receiver is registered once per resume.
        mWifiBroadcastReceiver.registerReceiver(getContext(),this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWifiBroadcastReceiver.unregisterReceiver(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.connect_to_wifi_option_1)
    public void onWifi(){
        // The click is posted as its own screen event before the app leaves for the settings
        // screen.
        mBus.post(new DataScreenRequestEvent("/troubleshoot/wifi_settings_click/"));
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @OnClick(R.id.configure_network_settings_option_2)
    public void onConfigure(){
        // The server-info screen replaces this one in the container under the tag "server_info".
        mBaseActivity.moveToFragment(R.id.container, ServerInfoFragment.newInstance(),"server_info");
    }

    @OnClick(R.id.done_btn)
    public void done(){
        // Behaves like the back key, so the host activity decides where to go.
        getActivity().onBackPressed();
    }

    @Override
    @NonNull
    protected String getAnalyticsName()
    {
        return "/troubleshoot/";
    }

    @Override
    public void wifiConnected(String SSID) {
        // Callbacks that arrive while the fragment is not visible are dropped and leave the label
        // unchanged.
        if(isVisible()) {
            // A null SSID is shown as disconnected; wifiConnected(null) sets the no-network text.
            if(null != SSID)
                mNetworkTv.setText(getString(R.string.connected_to_network_name_parameterized, SSID));
            else
                wifiDisconnected();
        }
    }

    @Override
    public void wifiDisconnected() {
        if (isVisible()) {
            mNetworkTv.setText(getString(R.string.no_network_connected));
        }
    }
}
