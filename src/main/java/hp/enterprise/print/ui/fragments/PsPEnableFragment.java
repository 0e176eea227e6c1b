/*
 * Inflates the print-service enable step and binds its views with ButterKnife. The button and both
 * step texts call one handler, which launches the system print settings screen. onCreate requires
 * a BaseActivity host, whose activity component injects the fields, and the binding made in
 * onCreateView is released in onDestroyView.
 */
package hp.enterprise.print.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import hp.enterprise.print.R;
import hp.enterprise.print.ui.activities.BaseActivity;
import hp.enterprise.print.util.SharedPreferencesWrapper;

import javax.inject.Inject;

/**
 * Pre-check step shown while the print service plugin is installed but not enabled. Every view of
 * the step opens the system print settings; ActivityPreCheck checks again when the user comes back.
 */
public class PsPEnableFragment extends TrackingFragment {
    @Inject
    SharedPreferencesWrapper mSharedPrefs;

    @BindView(R.id.enable_psp_button)
    TextView mEnablePsp;

    private Unbinder unbinder;

    public PsPEnableFragment() {
    }

    public static PsPEnableFragment newInstance() {
        PsPEnableFragment fragment = new PsPEnableFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_psp_enable, container, false);
        // Kept so that onDestroyView can drop the bound references, including mEnablePsp, when the
        // view goes away while the fragment lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset after unbinding, so a repeated onDestroyView does nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * One handler serves three ids, so a tap on the button, the step number or the step
     * description behaves the same.
     */
    @OnClick({R.id.enable_psp_button, R.id.one_index, R.id.one_desc})
    public void enablePsp() {
        // Opens the system print settings list, where the user can switch on the plugin's print
        // service. No result is awaited.
        startActivity(new Intent(Settings.ACTION_PRINT_SETTINGS));
    }

    @Override
    @NonNull
    protected String getAnalyticsName() {
        // Constant name handed to TrackingFragment for this screen. It is distinct from the
        // "/psp_install/" and "/permissions/" names of the neighbouring steps.
        return "/psp_enable/";
    }
}
